package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandSwitchButton;
import com.gardetia.nuan.common.view.HandTitleBar;

/**
 * View binding for fragment_privacy_setting: a title bar and one ad-switch row.
 */
public final class FragmentPrivacySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandSwitchButton adSwitch;

  @NonNull
  public final View adSwitchRow;

  @NonNull
  public final HandTitleBar toolbar;

  public FragmentPrivacySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull HandSwitchButton adSwitch, @NonNull View adSwitchRow,
      @NonNull HandTitleBar toolbar) {
    this.rootView = rootView;
    this.adSwitch = adSwitch;
    this.adSwitchRow = adSwitchRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_privacy_setting, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.ad_switch;
      HandSwitchButton adSwitch = rootView.findViewById(id);
      if (adSwitch == null) {
        break missingId;
      }

      // The row that holds ad_switch; any view type passes here.
      id = R.id.ad_switch_row;
      View adSwitchRow = rootView.findViewById(id);
      if (adSwitchRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      HandTitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. This cast runs only after every lookup succeeds.
      return new FragmentPrivacySettingBinding((ConstraintLayout) rootView, adSwitch, adSwitchRow,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
