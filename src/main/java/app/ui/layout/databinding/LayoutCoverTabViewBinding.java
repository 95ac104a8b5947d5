/*
 * Binds the cover tab strip: inflate builds R.layout.layout_cover_tab_view, and bind looks up four
 * HandTextView tabs by the ids tv_tab1 through tv_tab4, in that order. The tabs are exposed as
 * tab1 through tab4 over the ConstraintLayout root. A missing tab stops binding with an exception
 * that names its id.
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

public final class LayoutCoverTabViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * tab1 through tab4 correspond one to one with tv_tab1 through tv_tab4; the field names drop the
   * tv_ prefix that the ids carry.
   */
  @NonNull
  public final HandTextView tab1;

  @NonNull
  public final HandTextView tab2;

  @NonNull
  public final HandTextView tab3;

  @NonNull
  public final HandTextView tab4;

  /**
   * Arguments are taken in tab order. All four share a type, so the compiler cannot catch a
   * swapped pair.
   */
  public LayoutCoverTabViewBinding(@NonNull ConstraintLayout rootView, @NonNull HandTextView tab1,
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
  public static LayoutCoverTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand after an unattached inflate; passing true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.layout_cover_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoverTabViewBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported by its resource name.
    int id;
    // Tabs are checked from 1 to 4, so a layout missing tv_tab2 and tv_tab3 is reported as missing
    // tv_tab2 only.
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

      // The root of layout_cover_tab_view must be a ConstraintLayout, or this cast throws.
      return new LayoutCoverTabViewBinding((ConstraintLayout) rootView, tab1, tab2, tab3, tab4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
