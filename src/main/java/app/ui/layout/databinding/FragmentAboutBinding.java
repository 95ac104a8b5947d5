package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandForm;
import com.gardetia.nuan.common.view.HandTitleBar;

/**
 * View binding for fragment_about. bind requires all five ids.
 */
public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandForm appNameItem;

  @NonNull
  public final HandForm emailItem;

  @NonNull
  public final View tapTarget;

  @NonNull
  public final HandTitleBar toolbar;

  @NonNull
  public final HandForm versionItem;

  public FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull HandForm appNameItem,
      @NonNull HandForm emailItem, @NonNull View tapTarget, @NonNull HandTitleBar toolbar,
      @NonNull HandForm versionItem) {
    this.rootView = rootView;
    this.appNameItem = appNameItem;
    this.emailItem = emailItem;
    this.tapTarget = tapTarget;
    this.toolbar = toolbar;
    this.versionItem = versionItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.app_name_item;
      HandForm appNameItem = rootView.findViewById(id);
      if (appNameItem == null) {
        break missingId;
      }

      id = R.id.email_item;
      HandForm emailItem = rootView.findViewById(id);
      if (emailItem == null) {
        break missingId;
      }

      // Any view type passes here; the layout uses the app icon.
      id = R.id.tap_target;
      View tapTarget = rootView.findViewById(id);
      if (tapTarget == null) {
        break missingId;
      }

      id = R.id.toolbar;
      HandTitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version_item;
      HandForm versionItem = rootView.findViewById(id);
      if (versionItem == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. This cast runs only after every lookup succeeds.
      return new FragmentAboutBinding((ConstraintLayout) rootView, appNameItem, emailItem,
          tapTarget, toolbar, versionItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
