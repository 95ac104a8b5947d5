/*
 * Binds the title bar layout R.layout.layout_title_bar, exposing a back icon, a status view, a
 * right-hand TextView and a MineCardTextView title over a ConstraintLayout root. inflate only
 * builds the tree and then defers to bind. bind resolves the four ids in order and throws on the
 * first one that is absent.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.user.view.MineCardTextView;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Held as plain View because bind asks for no narrower type for statusView.
   */
  @NonNull
  public final View statusView;

  /**
   * Looked up as TextView, so any TextView subclass placed at tv_right in the layout is accepted.
   */
  @NonNull
  public final TextView tvRight;

  @NonNull
  public final MineCardTextView tvTitle;

  /**
   * bind is the path that checks each view is non-null before calling this constructor. Direct
   * callers must supply the four views in this order themselves.
   */
  public TitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull View statusView, @NonNull TextView tvRight, @NonNull MineCardTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.statusView = statusView;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported by its resource name.
    int id;
    // Order of checks is iv_back, statusView, tv_right, tv_title; the first null breaks out with
    // id naming that view.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tv_title must be a MineCardTextView or a subclass, since the generic lookup casts on
      // assignment and throws ClassCastException otherwise.
      MineCardTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires layout_title_bar's root to be a ConstraintLayout for this cast to succeed.
      return new TitleBarBinding((ConstraintLayout) rootView, ivBack, statusView, tvRight, tvTitle);
    }
    // The exception message gives the resource name of the missing id, not its integer value, so
    // it can be read without looking up R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
