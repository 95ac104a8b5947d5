package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.gardetia.nuan.edit.view.TabRecyclerView;

/**
 * View binding for fragment_choose_font. bind requires category_view, recycler_view and
 * title_bar; the title bar has no field because ChooseFontFragment looks it up itself.
 */
public final class FragmentChooseFontBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabRecyclerView categoryView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentChooseFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabRecyclerView categoryView, @NonNull RecyclerView recyclerView,
      @NonNull HandTitleBar titleBar) {
    this.rootView = rootView;
    this.categoryView = categoryView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_choose_font, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseFontBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one to report.
    int id;
    missingId: {
      id = R.id.category_view;
      TabRecyclerView categoryView = rootView.findViewById(id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // title_bar must be a HandTitleBar here, or the cast throws ClassCastException.
      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. This cast runs only after every lookup succeeds.
      return new FragmentChooseFontBinding((ConstraintLayout) rootView, categoryView, recyclerView,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
