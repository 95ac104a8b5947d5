/*
 * Binds the views of the fragment_choose_card layout. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by ID and stores it in a final field. Callers
 * reach the tree through getRoot and the public fields, and a missing child makes bind throw
 * instead of returning a partly filled binding.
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
import com.gardetia.nuan.edit.view.CardFooterRecyclerView;
import com.gardetia.nuan.edit.view.CardRecyclerView;

public final class FragmentChooseCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardFooterRecyclerView bgRecyclerView;

  @NonNull
  public final CardRecyclerView recyclerView;

  public FragmentChooseCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardFooterRecyclerView bgRecyclerView, @NonNull CardRecyclerView recyclerView) {
    this.rootView = rootView;
    this.bgRecyclerView = bgRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // parent without adding it. The explicit addView below then attaches it once, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCardBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bg_recycler_view;
      CardFooterRecyclerView bgRecyclerView = rootView.findViewById(id);
      if (bgRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      CardRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentChooseCardBinding((ConstraintLayout) rootView, bgRecyclerView,
          recyclerView);
    }
    // id still holds the ID whose lookup returned null. For example, when bg_recycler_view was
    // found but recycler_view was not, the message names recycler_view in the package:type/entry
    // form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
