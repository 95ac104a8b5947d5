/*
 * Binds the fragment_feedback layout to a typed holder for its root, the content edit field, the
 * HandTitleBar and the confirm text view. bind checks seven ids in order and throws on the first
 * that is absent, naming it by its resource name. inflate creates the tree, optionally attaches
 * it, then runs bind.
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
import com.gardetia.nuan.common.view.HandTitleBar;
import com.calsalix.lib_common.view.hand.HandEditTextView;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HandEditTextView etContent;

  @NonNull
  public final HandTitleBar titleBar;

  @NonNull
  public final HandTextView tvConfirm;

  /**
   * Parameters arrive already null-checked by bind; only etContent, titleBar and tvConfirm are
   * kept as fields.
   */
  public FragmentFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull HandEditTextView etContact,
      @NonNull HandEditTextView etContent, @NonNull ImageView ivBg,
      @NonNull HandTitleBar titleBar, @NonNull HandTextView tvConfirm,
      @NonNull HandTextView tvTitle, @NonNull HandTextView tvTitle1) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.titleBar = titleBar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // et_contact is the first lookup, so a layout missing both it and et_content reports
      // et_contact.
      id = R.id.et_contact;
      HandEditTextView etContact = rootView.findViewById(R.id.et_contact);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_content;
      HandEditTextView etContent = rootView.findViewById(R.id.et_content);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(R.id.iv_bg);
      if (ivBg == null) {
        break missingId;
      }

      // Here title_bar resolves to a HandTitleBar, while the card shape and cutout bindings read
      // the same id as a ConstraintLayout; findViewById casts on assignment, so a type mismatch
      // throws ClassCastException.
      id = R.id.title_bar;
      HandTitleBar titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      HandTextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HandTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      HandTextView tvTitle1 = rootView.findViewById(R.id.tv_title1);
      if (tvTitle1 == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((ConstraintLayout) rootView, etContact, etContent, ivBg, titleBar,
          tvConfirm, tvTitle, tvTitle1);
    }
    // Only reached after a break; getResourceName turns the int id into a package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout params correct; bind then runs
    // whether or not the view was added.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
