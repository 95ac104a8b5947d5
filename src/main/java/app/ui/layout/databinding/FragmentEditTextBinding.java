/*
 * Binds the views of the fragment_edit_text layout to typed fields for a text-editing screen: the
 * content field, font and color pickers, a wheel, a title bar and a confirm button. inflate
 * creates the hierarchy from the layout and delegates to bind. bind resolves each required id in
 * turn and builds the binding only when all are present; otherwise it throws, naming the first id
 * it could not find. All fields are final and fixed at construction, and getRoot returns the
 * layout's root ConstraintLayout.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.gardetia.nuan.edit.WheelView;
import com.gardetia.nuan.edit.view.TextColorRecyclerView;
import com.gardetia.nuan.edit.view.TextFontRecyclerView;
import com.gardetia.nuan.edit.view.color.ColorPickerBottomView;
import com.calsalix.lib_common.view.hand.HandEditTextView;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentEditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerBottomView colorBottomView;

  @NonNull
  public final HandEditTextView etContent;

  @NonNull
  public final TextFontRecyclerView fontRecyclerView;

  @NonNull
  public final ImageView ivFontBgColor;

  @NonNull
  public final ImageView ivFontColor;

  @NonNull
  public final ImageView ivFontType;

  @NonNull
  public final LinearLayout llFontBgColor;

  @NonNull
  public final LinearLayout llFontColor;

  @NonNull
  public final LinearLayout llFontParent;

  @NonNull
  public final LinearLayout llFontType;

  /**
   * Separate from fontRecyclerView: this field comes from recycler_view and that one from
   * font_recycler_view, each with its own custom list type.
   */
  @NonNull
  public final TextColorRecyclerView recyclerView;

  @NonNull
  public final HandTitleBar titleBar;

  @NonNull
  public final HandTextView tvConfirm;

  @NonNull
  public final HandTextView tvFontBgColor;

  @NonNull
  public final HandTextView tvFontColor;

  @NonNull
  public final HandTextView tvFontType;

  @NonNull
  public final View viewKeyboardHeight;

  @NonNull
  public final WheelView wheelView;

  /**
   * Every looked-up view except clBottomBar is stored as a field. clBottomBar is taken only
   * because bind has already required it to exist.
   */
  public FragmentEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clBottomBar, @NonNull ColorPickerBottomView colorBottomView,
      @NonNull HandEditTextView etContent, @NonNull TextFontRecyclerView fontRecyclerView,
      @NonNull ImageView ivFontBgColor, @NonNull ImageView ivFontColor,
      @NonNull ImageView ivFontType, @NonNull LinearLayout llFontBgColor,
      @NonNull LinearLayout llFontColor, @NonNull LinearLayout llFontParent,
      @NonNull LinearLayout llFontType, @NonNull TextColorRecyclerView recyclerView,
      @NonNull HandTitleBar titleBar, @NonNull HandTextView tvConfirm,
      @NonNull HandTextView tvFontBgColor, @NonNull HandTextView tvFontColor,
      @NonNull HandTextView tvFontType, @NonNull View viewKeyboardHeight,
      @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.colorBottomView = colorBottomView;
    this.etContent = etContent;
    this.fontRecyclerView = fontRecyclerView;
    this.ivFontBgColor = ivFontBgColor;
    this.ivFontColor = ivFontColor;
    this.ivFontType = ivFontType;
    this.llFontBgColor = llFontBgColor;
    this.llFontColor = llFontColor;
    this.llFontParent = llFontParent;
    this.llFontType = llFontType;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvConfirm = tvConfirm;
    this.tvFontBgColor = tvFontBgColor;
    this.tvFontColor = tvFontColor;
    this.tvFontType = tvFontType;
    this.viewKeyboardHeight = viewKeyboardHeight;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, unchanged across calls.
    return rootView;
  }

  @NonNull
  public static FragmentEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the inflated root correct layout params without
    // adding it yet, and makes inflate return that root instead of parent.
    View root = inflater.inflate(R.layout.fragment_edit_text, parent, false);
    // A null parent combined with attachToParent true fails with NullPointerException at addView,
    // despite the Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id throws from bind after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts an already-inflated root, for example one a fragment inflated itself. Each
   * findViewById result is cast to the declared local type when assigned.
   */
  @NonNull
  public static FragmentEditTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // Each missing id breaks out of this labeled block to the throw. The checks run in source
    // order, so with both tv_confirm and wheel_view absent, only tv_confirm is reported.
    missingId: {
      // cl_bottom_bar is read as a LinearLayout. The declared type, not the cl prefix, decides the
      // cast, so a layout that made this view a ConstraintLayout would fail here with
      // ClassCastException.
      id = R.id.cl_bottom_bar;
      LinearLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.color_bottom_view;
      ColorPickerBottomView colorBottomView = rootView.findViewById(id);
      if (colorBottomView == null) {
        break missingId;
      }

      id = R.id.et_content;
      HandEditTextView etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.font_recycler_view;
      TextFontRecyclerView fontRecyclerView = rootView.findViewById(id);
      if (fontRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_font_bg_color;
      ImageView ivFontBgColor = rootView.findViewById(id);
      if (ivFontBgColor == null) {
        break missingId;
      }

      id = R.id.iv_font_color;
      ImageView ivFontColor = rootView.findViewById(id);
      if (ivFontColor == null) {
        break missingId;
      }

      id = R.id.iv_font_type;
      ImageView ivFontType = rootView.findViewById(id);
      if (ivFontType == null) {
        break missingId;
      }

      id = R.id.ll_font_bg_color;
      LinearLayout llFontBgColor = rootView.findViewById(id);
      if (llFontBgColor == null) {
        break missingId;
      }

      id = R.id.ll_font_color;
      LinearLayout llFontColor = rootView.findViewById(id);
      if (llFontColor == null) {
        break missingId;
      }

      id = R.id.ll_font_parent;
      LinearLayout llFontParent = rootView.findViewById(id);
      if (llFontParent == null) {
        break missingId;
      }

      id = R.id.ll_font_type;
      LinearLayout llFontType = rootView.findViewById(id);
      if (llFontType == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      TextColorRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // title_bar resolves to HandTitleBar here, while the edit layout binds the same id name as a
      // ConstraintLayout. Each binding's cast follows its own layout, so the two must not be
      // swapped.
      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      HandTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_font_bg_color;
      HandTextView tvFontBgColor = rootView.findViewById(id);
      if (tvFontBgColor == null) {
        break missingId;
      }

      id = R.id.tv_font_color;
      HandTextView tvFontColor = rootView.findViewById(id);
      if (tvFontColor == null) {
        break missingId;
      }

      id = R.id.tv_font_type;
      HandTextView tvFontType = rootView.findViewById(id);
      if (tvFontType == null) {
        break missingId;
      }

      id = R.id.view_keyboard_height;
      View viewKeyboardHeight = rootView.findViewById(id);
      if (viewKeyboardHeight == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = rootView.findViewById(id);
      if (wheelView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException even when all children exist.
      return new FragmentEditTextBinding((ConstraintLayout) rootView, clBottomBar,
          colorBottomView, etContent, fontRecyclerView, ivFontBgColor, ivFontColor, ivFontType,
          llFontBgColor, llFontColor, llFontParent, llFontType, recyclerView, titleBar, tvConfirm,
          tvFontBgColor, tvFontColor, tvFontType, viewKeyboardHeight, wheelView);
    }
    // The message carries the full resource name in package:id/entry form, for example one ending
    // in id/wheel_view, which points straight at the layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
