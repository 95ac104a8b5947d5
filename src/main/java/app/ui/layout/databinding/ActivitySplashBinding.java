/*
 * Gives typed access to the splash screen layout: inflate builds the view tree from
 * R.layout.activity_splash and passes its root to bind, which checks the required children by id
 * before wrapping the root. Callers keep the binding and read getRoot and flAd from it.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.user.view.MineCardTextView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAd;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flAd,
      @NonNull ImageView ivIcon, @NonNull MineCardTextView ivText) {
    this.rootView = rootView;
    this.flAd = flAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no layout params from a parent until
    // something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false so that addView below handles attaching, and both paths
    // then reach bind the same way; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump to the error code while id still holds the id
    // that failed; for example, if fl_ad is found but iv_icon is not, id equals R.id.iv_icon after
    // the break.
    missingId: {
      id = R.id.fl_ad;
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_text;
      MineCardTextView ivText = rootView.findViewById(id);
      if (ivText == null) {
        break missingId;
      }

      // The inflated root must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, flAd, ivIcon, ivText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
