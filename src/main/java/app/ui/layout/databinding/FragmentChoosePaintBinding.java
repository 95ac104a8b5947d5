/*
 * Binds the fragment_choose_paint layout into typed fields. inflate creates the tree, and bind
 * checks three child IDs in order (tab_view, title_bar, view_pager). bind builds the binding only
 * if all three are found, and the binding then exposes the root, the tab view and the pager.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.view.PaintTabView;

public final class FragmentChoosePaintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PaintTabView tabView;

  @NonNull
  public final ViewPager viewPager;

  public FragmentChoosePaintBinding(@NonNull ConstraintLayout rootView,
      @NonNull PaintTabView tabView, @NonNull ConstraintLayout titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePaintBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // Each lookup sets id before testing the result, so when the block is left, id is always the
    // ID of the view that came back null.
    missingId: {
      id = R.id.tab_view;
      PaintTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type ends in a
      // ClassCastException rather than the missing-view error.
      return new FragmentChoosePaintBinding((ConstraintLayout) rootView, tabView, titleBar,
          viewPager);
    }
    // If title_bar is missing, id is R.id.title_bar here and view_pager is never looked up, so
    // only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
