/*
 * Binds the layout_cover_view layout, exposing its root, the account area, the setting icon, the
 * cover image, two pen images and the account name and count labels. inflate builds the tree and
 * calls bind, which walks ten child IDs in order and throws on the first one not found. The root
 * view serves twice: it is the binding's root and is also passed as the cover-view container, so
 * bind requires it to be a ConstraintLayout. Fields are final and set once, so a binding reflects
 * only the tree it was created from.
 */
package app.ui.layout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class LayoutCoverViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMineAccount;

  @NonNull
  public final ImageView ivAccountSetting;

  @NonNull
  public final ImageFilterView ivCover;

  @NonNull
  public final ImageView ivCoverPen;

  @NonNull
  public final ImageView ivCoverPenGif;

  @NonNull
  public final HandTextView tvAccountCount;

  @NonNull
  public final HandTextView tvAccountName;

  public LayoutCoverViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCoverContent, @NonNull ConstraintLayout clCoverView,
      @NonNull ConstraintLayout clCreateBook, @NonNull ConstraintLayout clMineAccount,
      @NonNull ImageView ivAccountSetting, @NonNull ImageFilterView ivCover,
      @NonNull ImageView ivCoverPen, @NonNull ImageView ivCoverPenGif,
      @NonNull ImageView ivNewBook, @NonNull HandTextView tvAccountCount,
      @NonNull HandTextView tvAccountName) {
    this.rootView = rootView;
    this.clMineAccount = clMineAccount;
    this.ivAccountSetting = ivAccountSetting;
    this.ivCover = ivCover;
    this.ivCoverPen = ivCoverPen;
    this.ivCoverPenGif = ivCoverPenGif;
    this.tvAccountCount = tvAccountCount;
    this.tvAccountName = tvAccountName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout root with parent-compatible
    // layout params. addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoverViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_cover_content;
      ConstraintLayout clCoverContent = rootView.findViewById(id);
      if (clCoverContent == null) {
        break missingId;
      }

      // The cover-view container is the root itself, so no lookup or null check is made and id is
      // left at R.id.cl_cover_content. The cast here fails with a ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout clCoverView = (ConstraintLayout) rootView;

      id = R.id.cl_create_book;
      ConstraintLayout clCreateBook = rootView.findViewById(id);
      if (clCreateBook == null) {
        break missingId;
      }

      id = R.id.cl_mine_account;
      ConstraintLayout clMineAccount = rootView.findViewById(id);
      if (clMineAccount == null) {
        break missingId;
      }

      id = R.id.iv_account_setting;
      ImageView ivAccountSetting = rootView.findViewById(id);
      if (ivAccountSetting == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // iv_cover is resolved as an ImageFilterView from the ConstraintLayout utilities, so the
      // layout must declare that type or a subclass of it at this ID.
      ImageFilterView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_pen;
      ImageView ivCoverPen = rootView.findViewById(id);
      if (ivCoverPen == null) {
        break missingId;
      }

      id = R.id.iv_cover_pen_gif;
      ImageView ivCoverPenGif = rootView.findViewById(id);
      if (ivCoverPenGif == null) {
        break missingId;
      }

      id = R.id.iv_new_book;
      ImageView ivNewBook = rootView.findViewById(id);
      if (ivNewBook == null) {
        break missingId;
      }

      id = R.id.tv_account_count;
      HandTextView tvAccountCount = rootView.findViewById(id);
      if (tvAccountCount == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      HandTextView tvAccountName = rootView.findViewById(id);
      if (tvAccountName == null) {
        break missingId;
      }

      // rootView and clCoverView reference the same object, so the constructor receives the root
      // under two different parameters.
      return new LayoutCoverViewBinding((ConstraintLayout) rootView, clCoverContent, clCoverView,
          clCreateBook, clMineAccount, ivAccountSetting, ivCover, ivCoverPen, ivCoverPenGif,
          ivNewBook, tvAccountCount, tvAccountName);
    }
    // When, say, iv_new_book is absent, the seven earlier lookups succeed, id equals
    // R.id.iv_new_book, and the exception message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
