/*
 * Holds typed references to the four tab text views of the paint tab layout under a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind, which resolves
 * tv_tab1 through tv_tab4 in order and returns a binding only when all four exist.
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
import com.calsalix.lib_common.view.hand.HandTextView;

public final class PaintTabViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandTextView tab1;

  @NonNull
  public final HandTextView tab2;

  @NonNull
  public final HandTextView tab3;

  @NonNull
  public final HandTextView tab4;

  public PaintTabViewBinding(@NonNull ConstraintLayout rootView, @NonNull HandTextView tab1,
      @NonNull HandTextView tab2, @NonNull HandTextView tab3, @NonNull HandTextView tab4) {
    this.rootView = rootView;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated root, not the parent, is returned; when attachToParent is true
    // the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_paint_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintTabViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so breaking out leaves the ID of the first absent tab;
    // e.g. with tv_tab2 and tv_tab4 missing, tv_tab2 is named.
    missingId: {
      id = R.id.tv_tab1;
      HandTextView tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tv_tab2;
      HandTextView tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tv_tab3;
      HandTextView tab3 = rootView.findViewById(id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tv_tab4;
      HandTextView tab4 = rootView.findViewById(id);
      if (tab4 == null) {
        break missingId;
      }

      return new PaintTabViewBinding((ConstraintLayout) rootView, tab1, tab2, tab3, tab4);
    }
    // Reached only through a break; converts the ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
