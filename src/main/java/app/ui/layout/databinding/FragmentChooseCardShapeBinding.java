/*
 * Binds the fragment_choose_card_shape layout to a typed holder for its root, two recycler views,
 * a back image, a status view and a next text view. bind looks up eight ids in a fixed order
 * inside a labeled block. Success returns from inside the block, and any null lookup breaks out to
 * code that turns the last recorded id into a resource name and throws. inflate creates the tree,
 * optionally attaches it and delegates to bind, so both entry points apply the same required-view
 * check.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.view.CardShapeFooterRecyclerView;
import com.gardetia.nuan.edit.view.CardShapeRecyclerView;
import com.gardetia.nuan.user.view.MineCardTextView;

public final class FragmentChooseCardShapeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardShapeFooterRecyclerView bgRecyclerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CardShapeRecyclerView recyclerView;

  @NonNull
  public final View statusView;

  @NonNull
  public final MineCardTextView tvNext;

  /**
   * Stores only the views declared as fields; every reference comes from bind, which has already
   * checked each one for null.
   */
  public FragmentChooseCardShapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardShapeFooterRecyclerView bgRecyclerView, @NonNull ImageView ivBack,
      @NonNull CardShapeRecyclerView recyclerView, @NonNull View statusView,
      @NonNull ConstraintLayout titleBar, @NonNull MineCardTextView tvNext,
      @NonNull MineCardTextView tvNext1, @NonNull MineCardTextView tvTitle) {
    this.rootView = rootView;
    this.bgRecyclerView = bgRecyclerView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCardShapeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if both bg_recycler_view and
      // iv_back are absent only bg_recycler_view is reported.
      id = R.id.bg_recycler_view;
      CardShapeFooterRecyclerView bgRecyclerView = rootView.findViewById(R.id.bg_recycler_view);
      if (bgRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      CardShapeRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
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

      id = R.id.tv_next;
      MineCardTextView tvNext = rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_next1;
      MineCardTextView tvNext1 = rootView.findViewById(R.id.tv_next1);
      if (tvNext1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MineCardTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups are non-null; the cast assumes the layout's root
      // element is a ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentChooseCardShapeBinding((ConstraintLayout) rootView, bgRecyclerView, ivBack,
          recyclerView, statusView, titleBar, tvNext, tvNext1, tvTitle);
    }
    // getResourceName yields the full package:type/entry form, so a missing iv_back appears in the
    // message with its package and id type rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentChooseCardShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind runs after any addView, so a missing view throws with the root already attached to the
    // parent.
    View root = inflater.inflate(R.layout.fragment_choose_card_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
