/*
 * Binds the views of the fragment_edit layout to typed fields, so callers can reach the edit
 * screen's widgets without their own lookups. inflate builds the view tree from the layout
 * resource and passes the root to bind. bind looks up each required id in a fixed order and either
 * builds the binding or throws, naming the first id it could not find. The fields are final and
 * set once in the constructor, and getRoot hands back the inflated ConstraintLayout as the view to
 * display.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.view.HandConstraintLayout;
import com.gardetia.nuan.edit.view.HandEditView;
import com.gardetia.nuan.edit.view.menu.MenuSubView;
import com.gardetia.nuan.user.view.MineCardTextView;

public final class FragmentEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandConstraintLayout clEdit;

  @NonNull
  public final HandEditView handEditView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final ImageView ivMiddleBg;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final LinearLayout llLayer;

  @NonNull
  public final LinearLayout llRestore;

  @NonNull
  public final LinearLayout llUndo;

  @NonNull
  public final View statusView;

  @NonNull
  public final MenuSubView subMenuView;

  @NonNull
  public final MineCardTextView tvSave;

  /**
   * Assigns only the views that have fields. The other arguments, such as bottomBar, flEdit,
   * flEditContent, ivCardBg1 and titleBar, must still exist for bind to succeed, but they are not
   * kept.
   */
  public FragmentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull HandConstraintLayout clEdit,
      @NonNull FrameLayout flEdit, @NonNull FrameLayout flEditContent,
      @NonNull HandEditView handEditView, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivCard, @NonNull ImageView ivCardBg, @NonNull ImageView ivCardBg1,
      @NonNull ImageView ivMiddleBg, @NonNull ImageView ivSticker,
      @NonNull LinearLayout llLayer, @NonNull LinearLayout llRestore, @NonNull LinearLayout llUndo,
      @NonNull View statusView, @NonNull MenuSubView subMenuView,
      @NonNull ConstraintLayout titleBar, @NonNull MineCardTextView tvSave) {
    this.rootView = rootView;
    this.clEdit = clEdit;
    this.handEditView = handEditView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivCard = ivCard;
    this.ivCardBg = ivCardBg;
    this.ivMiddleBg = ivMiddleBg;
    this.ivSticker = ivSticker;
    this.llLayer = llLayer;
    this.llRestore = llRestore;
    this.llUndo = llUndo;
    this.statusView = statusView;
    this.subMenuView = subMenuView;
    this.tvSave = tvSave;
  }

  /**
   * Always returns the same instance, the root that was passed to bind, so repeated calls are
   * cheap and stable.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false, so parent only supplies layout params. The returned
    // view is then the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    // parent is nullable in the signature, but with attachToParent true a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If an id is missing, the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view. findViewById searches rootView and its descendants, and
   * each result is cast to the declared local type, so a wrong widget class fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public static FragmentEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    // Only a full pass through every check reaches the return. Because the checks run in this
    // fixed order, if iv_back and iv_sticker were both absent the message would name iv_back.
    missingId: {
      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      HandConstraintLayout clEdit = rootView.findViewById(id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.fl_edit;
      FrameLayout flEdit = rootView.findViewById(id);
      if (flEdit == null) {
        break missingId;
      }

      id = R.id.fl_edit_content;
      FrameLayout flEditContent = rootView.findViewById(id);
      if (flEditContent == null) {
        break missingId;
      }

      id = R.id.hand_edit_view;
      HandEditView handEditView = rootView.findViewById(id);
      if (handEditView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = rootView.findViewById(id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      ImageView ivCardBg = rootView.findViewById(id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_card_bg1;
      ImageView ivCardBg1 = rootView.findViewById(id);
      if (ivCardBg1 == null) {
        break missingId;
      }

      id = R.id.iv_middle_bg;
      ImageView ivMiddleBg = rootView.findViewById(id);
      if (ivMiddleBg == null) {
        break missingId;
      }

      id = R.id.iv_sticker;
      ImageView ivSticker = rootView.findViewById(id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.ll_layer;
      LinearLayout llLayer = rootView.findViewById(id);
      if (llLayer == null) {
        break missingId;
      }

      id = R.id.ll_restore;
      LinearLayout llRestore = rootView.findViewById(id);
      if (llRestore == null) {
        break missingId;
      }

      id = R.id.ll_undo;
      LinearLayout llUndo = rootView.findViewById(id);
      if (llUndo == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.sub_menu_view;
      MenuSubView subMenuView = rootView.findViewById(id);
      if (subMenuView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_save;
      MineCardTextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout. Another root type
      // throws ClassCastException here even after every child was found.
      return new FragmentEditBinding((ConstraintLayout) rootView, bottomBar, clEdit, flEdit,
          flEditContent, handEditView, ivBack, ivBg, ivCard, ivCardBg, ivCardBg1, ivMiddleBg,
          ivSticker, llLayer, llRestore, llUndo, statusView, subMenuView, titleBar, tvSave);
    }
    // getResourceName gives the full package:id/entry form, so a missing tv_save is reported as a
    // name ending in id/tv_save. The failure surfaces as a NullPointerException, not a resource
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
