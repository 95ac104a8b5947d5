/*
 * Binds the fragment_cutout layout to a typed holder for its root ConstraintLayout and the views
 * it exposes: the CutoutOriginal and CutoutPreview views, back and content images, preview and
 * save containers, and a status view. bind resolves nine ids in a fixed order, recording each
 * before its lookup. It returns from inside the labeled block only when all nine are found; the
 * first null exits the block to the throwing path. inflate ends in bind, so a layout edit that
 * drops or renames any of these ids fails as soon as the layout is inflated.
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
import com.gardetia.nuan.editor.CutoutOriginal;
import com.gardetia.nuan.editor.CutoutPreview;

public final class FragmentCutoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CutoutOriginal cutoutOriginal;

  @NonNull
  public final CutoutPreview cutoutPreview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final View statusView;

  /**
   * Every field is final and set once here, and the holder keeps no other state, so one instance
   * maps to exactly one inflated tree.
   */
  public FragmentCutoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CutoutOriginal cutoutOriginal, @NonNull CutoutPreview cutoutPreview,
      @NonNull ImageView ivBack, @NonNull ImageView ivContent, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llPreview, @NonNull LinearLayout llSave, @NonNull View statusView,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.cutoutOriginal = cutoutOriginal;
    this.cutoutPreview = cutoutPreview;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.llPreview = llPreview;
    this.llSave = llSave;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCutoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The two custom cutout views are looked up first; if cutout_original is absent, nothing
      // else is searched and the message names cutout_original.
      id = R.id.cutout_original;
      CutoutOriginal cutoutOriginal = rootView.findViewById(R.id.cutout_original);
      if (cutoutOriginal == null) {
        break missingId;
      }

      id = R.id.cutout_preview;
      CutoutPreview cutoutPreview = rootView.findViewById(R.id.cutout_preview);
      if (cutoutPreview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = rootView.findViewById(R.id.iv_content);
      if (ivContent == null) {
        break missingId;
      }

      // ll_action must exist as a LinearLayout; if the id is present but on another view class,
      // the cast at assignment throws ClassCastException instead of the missing-view error.
      id = R.id.ll_action;
      LinearLayout llAction = rootView.findViewById(R.id.ll_action);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      LinearLayout llPreview = rootView.findViewById(R.id.ll_preview);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = rootView.findViewById(R.id.ll_save);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(R.id.statusView);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentCutoutBinding((ConstraintLayout) rootView, cutoutOriginal, cutoutPreview,
          ivBack, ivContent, llAction, llPreview, llSave, statusView, titleBar);
    }
    // id still holds the last value assigned before the break, which is exactly the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the root gets parent-derived layout params; addView
    // then attaches it before bind checks the children.
    View root = inflater.inflate(R.layout.fragment_cutout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
