/*
 * Binds the mine-card layout, which holds a back icon, four action icons with matching
 * LinearLayout rows for copy, delete, edit and save, a MineCardRecyclerView, a status view, a date
 * text, a subtitle text and a subtitle view. inflate builds R.layout.fragment_mine_card and passes
 * the root to bind. bind resolves sixteen ids in a fixed order and throws on the first one that is
 * absent. The returned object keeps the resolved views in final fields next to the
 * ConstraintLayout root, so callers reach them with no further lookups.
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
import com.gardetia.nuan.user.view.MineCardRecyclerView;
import com.gardetia.nuan.user.view.MineCardTextView;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentMineCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivSave;

  /**
   * The ll fields come from the ll_ ids and the ImageView fields above come from the matching iv_
   * ids, so each action has one icon field and one row field.
   */
  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final MineCardRecyclerView recyclerView;

  /**
   * Typed as plain View because bind looks up statusView with no narrower type, so any view class
   * is accepted for that id.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final HandTextView tvDate;

  @NonNull
  public final MineCardTextView tvSubTitle;

  @NonNull
  public final View viewSubTitle;

  /**
   * Parameter order has to match the argument order in bind exactly. Several parameters share a
   * type (five ImageViews, four LinearLayouts), so swapping two of them would still compile but
   * would bind the wrong views.
   */
  public FragmentMineCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCopy, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull ImageView ivSave, @NonNull LinearLayout llCopy, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llSave,
      @NonNull MineCardRecyclerView recyclerView, @NonNull View statusView,
      @NonNull ConstraintLayout titleBar, @NonNull HandTextView tvDate,
      @NonNull MineCardTextView tvSubTitle, @NonNull MineCardTextView tvTitle,
      @NonNull View viewSubTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivSave = ivSave;
    this.llCopy = llCopy;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llSave = llSave;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.tvDate = tvDate;
    this.tvSubTitle = tvSubTitle;
    this.viewSubTitle = viewSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches afterward when asked, so the parent only
    // supplies layout params; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineCardBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to the view that was not found, skipping every
    // later lookup and the constructor call.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = rootView.findViewById(id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ll_copy;
      LinearLayout llCopy = rootView.findViewById(id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = rootView.findViewById(id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = rootView.findViewById(id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = rootView.findViewById(id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      MineCardRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The generic findViewById casts on assignment, so title_bar has to be a ConstraintLayout or
      // a subclass in this layout, or binding throws ClassCastException before the null check.
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_date;
      HandTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MineCardTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MineCardTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_sub_title;
      // Declared as plain View, so view_sub_title can be any view class; only its presence is
      // checked.
      View viewSubTitle = rootView.findViewById(id);
      if (viewSubTitle == null) {
        break missingId;
      }

      // Arguments are positional and follow the lookup order; the layout root itself must be a
      // ConstraintLayout for this cast to succeed.
      return new FragmentMineCardBinding((ConstraintLayout) rootView, ivBack, ivCopy, ivDelete, ivEdit,
          ivSave, llCopy, llDelete, llEdit, llSave, recyclerView, statusView, titleBar, tvDate,
          tvSubTitle, tvTitle, viewSubTitle);
    }
    // getResourceName returns the package-qualified form package:id/name, for example ending in
    // id/tv_date when tv_date is the first id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
