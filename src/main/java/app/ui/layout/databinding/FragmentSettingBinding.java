/*
 * Binds the settings screen layout by resolving each of its required child views once and keeping
 * them as final fields. inflate builds the layout unattached, optionally adds it to the parent,
 * and hands the new root to bind. bind looks the ids up in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first id it could not find. Nine rows are
 * plain HandForm items, two more HandForms are the switch rows, and the native ad slot is an
 * AdNativeView.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_ad.template.AdNativeView;
import com.gardetia.nuan.common.view.HandForm;

/**
 * View binding for fragment_setting, the settings list. bind requires all twelve ids.
 * music_switch and push_switch are HandForm rows that show their switch.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandForm itemAbout;

  @NonNull
  public final HandForm itemFeedback;

  @NonNull
  public final HandForm itemPending;

  @NonNull
  public final HandForm itemPersonalCenter;

  @NonNull
  public final HandForm itemPrivacyPolicy;

  @NonNull
  public final HandForm itemPrivacySetting;

  @NonNull
  public final HandForm itemRateApp;

  @NonNull
  public final HandForm itemReserved;

  @NonNull
  public final HandForm itemUserAgreement;

  @NonNull
  public final HandForm musicSwitch;

  /**
   * The one child that is not a HandForm, so the class imports the ad library's view type.
   */
  @NonNull
  public final AdNativeView nativeAd;

  @NonNull
  public final HandForm pushSwitch;

  /**
   * Stores the views exactly as given; bind is the path that guarantees they all come from one
   * fragment_setting tree.
   */
  public FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull HandForm itemAbout,
      @NonNull HandForm itemFeedback, @NonNull HandForm itemPending,
      @NonNull HandForm itemPersonalCenter, @NonNull HandForm itemPrivacyPolicy,
      @NonNull HandForm itemPrivacySetting, @NonNull HandForm itemRateApp,
      @NonNull HandForm itemReserved, @NonNull HandForm itemUserAgreement,
      @NonNull HandForm musicSwitch, @NonNull AdNativeView nativeAd, @NonNull HandForm pushSwitch) {
    this.rootView = rootView;
    this.itemAbout = itemAbout;
    this.itemFeedback = itemFeedback;
    this.itemPending = itemPending;
    this.itemPersonalCenter = itemPersonalCenter;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemPrivacySetting = itemPrivacySetting;
    this.itemRateApp = itemRateApp;
    this.itemReserved = itemReserved;
    this.itemUserAgreement = itemUserAgreement;
    this.musicSwitch = musicSwitch;
    this.nativeAd = nativeAd;
    this.pushSwitch = pushSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // For a binding made by bind or inflate, this is the inflated layout root that the fragment
    // should return as its view.
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // root is the layout's own top view, so every findViewById in bind searches the whole inflated
    // tree.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // A break from inside this block skips the return and falls through to the throw below, with
    // id still set to the lookup that failed.
    missingId: {
      // The lookup order decides which id is reported when several are absent: if both
      // item_pending and native_ad were missing, the message would name item_pending, because it
      // is checked first.
      id = R.id.item_about;
      HandForm itemAbout = rootView.findViewById(id);
      if (itemAbout == null) {
        break missingId;
      }

      id = R.id.item_feedback;
      HandForm itemFeedback = rootView.findViewById(id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.item_pending;
      HandForm itemPending = rootView.findViewById(id);
      if (itemPending == null) {
        break missingId;
      }

      id = R.id.item_personal_center;
      HandForm itemPersonalCenter = rootView.findViewById(id);
      if (itemPersonalCenter == null) {
        break missingId;
      }

      id = R.id.item_privacy_policy;
      HandForm itemPrivacyPolicy = rootView.findViewById(id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.item_privacy_setting;
      HandForm itemPrivacySetting = rootView.findViewById(id);
      if (itemPrivacySetting == null) {
        break missingId;
      }

      id = R.id.item_rate_app;
      HandForm itemRateApp = rootView.findViewById(id);
      if (itemRateApp == null) {
        break missingId;
      }

      id = R.id.item_reserved;
      HandForm itemReserved = rootView.findViewById(id);
      if (itemReserved == null) {
        break missingId;
      }

      id = R.id.item_user_agreement;
      HandForm itemUserAgreement = rootView.findViewById(id);
      if (itemUserAgreement == null) {
        break missingId;
      }

      // The two switch rows are HandForms declared with form_switch="true".
      id = R.id.music_switch;
      HandForm musicSwitch = rootView.findViewById(id);
      if (musicSwitch == null) {
        break missingId;
      }

      // Looked up like the rows; a layout without the ad container fails here even though the
      // other eleven views resolve.
      id = R.id.native_ad;
      AdNativeView nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.push_switch;
      HandForm pushSwitch = rootView.findViewById(id);
      if (pushSwitch == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. This cast runs only after every lookup succeeds.
      return new FragmentSettingBinding((ConstraintLayout) rootView, itemAbout, itemFeedback,
          itemPending, itemPersonalCenter, itemPrivacyPolicy, itemPrivacySetting, itemRateApp,
          itemReserved, itemUserAgreement, musicSwitch, nativeAd, pushSwitch);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message reads
    // like "Missing required view with ID: …:id/item_pending" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException from bind, and from inflate, which calls
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
