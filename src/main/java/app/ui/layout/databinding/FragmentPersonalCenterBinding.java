/*
 * Binds the views of the fragment_personal_center layout to typed fields, keeping the title bar
 * and logout text view. inflate creates the hierarchy and delegates to bind. bind requires all of
 * its ids to be present before it constructs the binding, and otherwise throws, naming the first
 * missing one.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandForm;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentPersonalCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandTitleBar titleBar;

  @NonNull
  public final HandTextView tvLogout;

  /**
   * Only titleBar and tvLogout are stored. formAvatar, the second HandForm and llGroup1 must exist
   * for bind to succeed, but are not kept.
   */
  public FragmentPersonalCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull HandForm formAvatar, @NonNull HandForm formWechatNickname,
      @NonNull LinearLayout llGroup1, @NonNull HandTitleBar titleBar,
      @NonNull HandTextView tvLogout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only provides layout params, then attaches below only on
    // request. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_personal_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // Checks run in source order and the first missing id breaks to the throw. With both ll_group1
    // and tv_logout absent, the message names ll_group1.
    missingId: {
      id = R.id.form_avatar;
      HandForm formAvatar = rootView.findViewById(id);
      if (formAvatar == null) {
        break missingId;
      }

      id = R.id.form_wechat_nickname;
      HandForm formWechatNickname = rootView.findViewById(id);
      if (formWechatNickname == null) {
        break missingId;
      }

      id = R.id.ll_group1;
      LinearLayout llGroup1 = rootView.findViewById(id);
      if (llGroup1 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      HandTextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPersonalCenterBinding((ConstraintLayout) rootView, formAvatar,
          formWechatNickname, llGroup1, titleBar, tvLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
