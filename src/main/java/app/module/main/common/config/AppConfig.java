/*
 * Holds process-wide settings as public mutable static fields that any code can read or overwrite;
 * each starts at a fixed default except screenWidth.
 */
package app.module.main.common.config;

import com.blankj.utilcode.util.ScreenUtils;

public class AppConfig {
    public static boolean isDebug = false;
    public static int versionCode = 0;
    public static String appVersionName = "";
    public static String appName = "";
    public static String userAgreementUrl = "http://www.agreements.example/com.ddjs.ddsz/vivo/yhxy.html";
    public static String privacyPolicyUrl = "http://www.agreements.example/com.ddjs.ddsz/vivo/ysxy.html";
    public static long interstitialDelayMillis = 0L;

    public static boolean showGuidePage = true;

    public static boolean interstitialEnabled = true;
    public static long timeoutSeconds = 5L;
    public static long wholeInterstitialTime = 0L;
    public static String channel = "";
    public static String currentEditBookUuid = "";
    public static String sourcePage = "";
    /**
     * Read from ScreenUtils once, when the class is first initialized, and kept until some code
     * assigns it again.
     */
    public static int screenWidth = ScreenUtils.getScreenWidth();
}
