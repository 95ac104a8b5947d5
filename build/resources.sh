#!/bin/sh
# Unpacks the AARs that maven copied to target/aar, and makes R.java and the resource table with Debian's aapt.
set -e
T=target
cd $T/aar
pkgs=""; res=""
for f in *.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -d $d/res ] || continue
  # aapt 1 knows <item type="id"> but not the short <id> tag
  find $d/res -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
  # nor an android: attribute given a format again inside a declare-styleable
  find $d/res -name '*.xml' -path '*values*' -exec sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  # nor a layout naming an id (@id/) that is declared further down
  find $d/res -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res="$res -S $T/aar/$d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
cd ../..
mkdir -p $T/generated-sources/r
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk $assets -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${pkgs#:}:com.duoduo.guka.nn:com.calsalix.lib_common:com.calsalix.lib_gromore"
