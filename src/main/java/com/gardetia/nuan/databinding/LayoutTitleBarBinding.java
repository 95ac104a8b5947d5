/*
 * Holds typed references to the views of a title bar layout: a back icon, a status view, a
 * right-side text and a title text, all under a ConstraintLayout root. inflate creates the layout
 * from its resource and hands it to bind. bind resolves the four children by ID in a fixed order
 * and throws on the first one it cannot find. So a binding only exists when every view was found.
 */
package com.gardetia.nuan.databinding;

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
import com.gardetia.nuan.user.view.MineCardTextView;

public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Typed as a plain View, so only generic View methods can be used on it without a cast.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final MineCardTextView titleText;

  public LayoutTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull View statusView, @NonNull TextView rightText, @NonNull MineCardTextView titleText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.statusView = statusView;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it adds the view only through the addView call
    // below. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order iv_back, statusView, tv_right, tv_title, and id keeps the last
    // one tried. If both tv_right and tv_title are missing, the error names only tv_right.
    missingId: {
      id = R.id.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MineCardTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new LayoutTitleBarBinding((ConstraintLayout) rootView, backIcon, statusView,
          rightText, titleText);
    }
    // getResourceName turns the integer id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
