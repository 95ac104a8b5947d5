/*
 * Binds the fragment_login layout so callers get its root and its login and logout text views
 * without repeated lookups. bind requires iv_icon, title_bar, tv_login and tv_logout, checked in
 * that order. It throws a NullPointerException naming the first one missing. inflate is a thin
 * wrapper that inflates the layout and passes its root to bind.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandTitleBar;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView logoutText;

  public FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull HandTitleBar titleBar, @NonNull TextView loginText, @NonNull TextView logoutText) {
    this.rootView = rootView;
    this.loginText = loginText;
    this.logoutText = logoutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of the inflater keeps the root passed to bind equal to the
    // inflated layout, which bind casts to ConstraintLayout. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView logoutText = rootView.findViewById(id);
      if (logoutText == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, iconImage, titleBar, loginText,
          logoutText);
    }
    // getResourceName turns the numeric ID into a readable package:id/name string, so the error
    // points at the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
