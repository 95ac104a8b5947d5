/*
 * Binds the fragment_edit_cover layout. inflate builds the view tree, and bind resolves eight
 * child IDs, from cover_view through tv_group_name, before constructing the binding. Every lookup
 * must succeed; the first null result stops the checks and throws with that view's resource name.
 * The resulting object exposes the root plus the cover view, the name editor, the cover row, the
 * title bar and the name label as final fields. getRoot returns the same ConstraintLayout that
 * bind received.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.view.HandCoverView;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.calsalix.lib_common.view.hand.HandEditTextView;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentEditCoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandCoverView coverView;

  @NonNull
  public final HandEditTextView etCoverName;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final HandTitleBar titleBar;

  @NonNull
  public final HandTextView tvCoverName;

  public FragmentEditCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull HandCoverView coverView, @NonNull HandEditTextView etCoverName,
      @NonNull LinearLayout llCover, @NonNull LinearLayout llCoverName,
      @NonNull HandTitleBar titleBar, @NonNull HandTextView tvCover,
      @NonNull HandTextView tvCoverName, @NonNull HandTextView tvGroupName) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.etCoverName = etCoverName;
    this.llCover = llCover;
    this.titleBar = titleBar;
    this.tvCoverName = tvCoverName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root. Attachment happens through addView, so
    // bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_edit_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCoverBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // Lookups run in declaration order, so reordering them changes which ID is named when several
    // views are absent; all eight must exist for the binding to be created.
    missingId: {
      id = R.id.cover_view;
      HandCoverView coverView = rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.et_cover_name;
      HandEditTextView etCoverName = rootView.findViewById(id);
      if (etCoverName == null) {
        break missingId;
      }

      id = R.id.ll_cover;
      LinearLayout llCover = rootView.findViewById(id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.ll_cover_name;
      LinearLayout llCoverName = rootView.findViewById(id);
      if (llCoverName == null) {
        break missingId;
      }

      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      HandTextView tvCover = rootView.findViewById(id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.tv_cover_name;
      HandTextView tvCoverName = rootView.findViewById(id);
      if (tvCoverName == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      HandTextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      // Reached only when no lookup returned null, so every argument passed on is non-null, as the
      // constructor's annotations expect.
      return new FragmentEditCoverBinding((ConstraintLayout) rootView, coverView, etCoverName,
          llCover, llCoverName, titleBar, tvCover, tvCoverName, tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
