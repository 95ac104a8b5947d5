/*
 * Binds the fragment_home layout to typed fields for its create-card label and three icons.
 * inflate creates the tree with parent-derived layout params, optionally attaches it, then defers
 * to bind. bind resolves cl_middle, iv_create_card, iv_mine, iv_mine_card and iv_setting in that
 * order, and throws naming the first ID it cannot find.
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
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandTextView createCardText;

  @NonNull
  public final ImageView mineIcon;

  @NonNull
  public final ImageView mineCardIcon;

  @NonNull
  public final ImageView settingIcon;

  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMiddle,
      @NonNull HandTextView createCardText, @NonNull ImageView mineIcon,
      @NonNull ImageView mineCardIcon, @NonNull ImageView settingIcon) {
    this.rootView = rootView;
    this.createCardText = createCardText;
    this.mineIcon = mineIcon;
    this.mineCardIcon = mineCardIcon;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_middle;
      ConstraintLayout clMiddle = rootView.findViewById(id);
      if (clMiddle == null) {
        break missingId;
      }

      // The iv_create_card ID is read as a HandTextView. If the layout declares another view type
      // there, the assignment from the generic findViewById fails with a ClassCastException, not
      // the missing-view error.
      id = R.id.iv_create_card;
      HandTextView createCardText = rootView.findViewById(id);
      if (createCardText == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView mineIcon = rootView.findViewById(id);
      if (mineIcon == null) {
        break missingId;
      }

      id = R.id.iv_mine_card;
      ImageView mineCardIcon = rootView.findViewById(id);
      if (mineCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, clMiddle, createCardText,
          mineIcon, mineCardIcon, settingIcon);
    }
    // For example, a layout lacking only iv_setting passes the first four checks, leaves id at
    // R.id.iv_setting and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
