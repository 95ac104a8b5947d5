/*
 * Binds the fragment_choose_background layout to a typed holder for its root ConstraintLayout and
 * a BackgroundRecyclerView. inflate builds the view tree detached, adds it to the parent if asked,
 * then hands it to bind. bind looks up the recycler and throws with its resource name if it is
 * absent.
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
import com.gardetia.nuan.edit.view.BackgroundRecyclerView;

public final class FragmentChooseBackgroundBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BackgroundRecyclerView recyclerView;

  public FragmentChooseBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackgroundRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseBackgroundBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // findViewById searches rootView and all its descendants, so the recycler may sit at any
      // depth; the result is cast to BackgroundRecyclerView on assignment.
      BackgroundRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentChooseBackgroundBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentChooseBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout params from the
    // parent without adding the view, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.fragment_choose_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
