/*
 * Gives typed access to the fragment_choose_sticker views: inflate builds the tree unattached,
 * optionally adds it to parent, then passes the root to bind, which looks up recycler_view and
 * throws with its resource name when absent.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;

import app.main.ui.edit.widget.StickerGridView;

/**
 * Wraps R.layout.fragment_choose_sticker, whose only required child is recycler_view.
 */
public final class FragmentChooseStickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StickerGridView recyclerView;

  public FragmentChooseStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickerGridView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseStickerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set, reaching the error path below.
    missingId: {
      id = R.id.recycler_view;
      // The type is inferred from the assignment, so a view of another class here throws
      // ClassCastException, not the missing-view error.
      StickerGridView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      return new FragmentChooseStickerBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentChooseStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_choose_sticker, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
