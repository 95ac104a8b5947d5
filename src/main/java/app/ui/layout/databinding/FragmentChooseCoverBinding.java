/*
 * Binds the choose-cover layout: inflate builds R.layout.fragment_choose_cover, and bind resolves
 * the tab view, the title bar and the ViewPager2 by id, stopping at the first one that is absent.
 * The result exposes those three children and the ConstraintLayout root, so callers need no
 * findViewById calls of their own.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.gardetia.nuan.edit.view.CoverTabView;

public final class FragmentChooseCoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CoverTabView tabView;

  @NonNull
  public final HandTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * bind calls this only after all three lookups have returned non-null views, so the NonNull
   * fields hold on that path.
   */
  public FragmentChooseCoverBinding(@NonNull ConstraintLayout rootView, @NonNull CoverTabView tabView,
      @NonNull HandTitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabView = tabView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is applied by hand after inflating with false. A true flag with a null parent
    // therefore throws at addView, not inside the inflater.
    View root = inflater.inflate(R.layout.fragment_choose_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCoverBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported by its resource name.
    int id;
    // Lookups run in the order tab_view, title_bar, view_pager, so when several are absent, the
    // exception names only the first.
    missingId: {
      id = R.id.tab_view;
      CoverTabView tabView = rootView.findViewById(id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // findViewById is generic, so the assignment casts the view; if title_bar is not a
      // HandTextView-compatible HandTitleBar in the layout, this throws ClassCastException.
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the root of fragment_choose_cover to be a ConstraintLayout; any other root type
      // fails this cast.
      return new FragmentChooseCoverBinding((ConstraintLayout) rootView, tabView, titleBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
