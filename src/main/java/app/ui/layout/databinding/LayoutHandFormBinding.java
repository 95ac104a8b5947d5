/*
 * Holds typed references to the views of the hand form layout: a ConstraintLayout root with icons,
 * a right-side image, a switch, a title, a subtitle and a divider. inflate builds the view tree
 * and hands it to bind, which finds each child by ID and either returns a filled binding or throws
 * an exception naming the first missing view.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandSwitchButton;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class LayoutHandFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageFilterView ivRight;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final HandSwitchButton switchButton;

  @NonNull
  public final HandTextView subTitle;

  @NonNull
  public final HandTextView title;

  @NonNull
  public final View viewLine;

  public LayoutHandFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageFilterView ivRight, @NonNull ImageView ivRightIcon,
      @NonNull HandSwitchButton switchButton, @NonNull HandTextView subTitle,
      @NonNull HandTextView title, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRight = ivRight;
    this.ivRightIcon = ivRightIcon;
    this.switchButton = switchButton;
    this.subTitle = subTitle;
    this.title = title;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHandFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns the new root rather than the parent;
    // attaching is done by hand afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_hand_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHandFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing view; checks run in field order, e.g. if iv_right and tv_title are both absent,
    // iv_right is reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageFilterView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_icon;
      ImageView ivRightIcon = rootView.findViewById(id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.switch_button;
      HandSwitchButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      HandTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HandTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type fails with a
      // ClassCastException.
      return new LayoutHandFormBinding((ConstraintLayout) rootView, ivIcon, ivRight, ivRightIcon,
          switchButton, subTitle, title, viewLine);
    }
    // Reached only through a break; the numeric ID is turned into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
