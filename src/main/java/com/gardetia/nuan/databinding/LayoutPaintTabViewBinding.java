/*
 * Gives typed access to the four tab text views of a paint-tab layout whose root is a
 * ConstraintLayout. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up each child by ID and returns a binding only when all four are found; otherwise it
 * throws. The fields are final and set only by the constructor, so a binding never changes after
 * it is built.
 */
package com.gardetia.nuan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_common.view.hand.HandTextView;

public final class LayoutPaintTabViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound to the view with ID tv_tab1; tab2 to tab4 follow the same numbering, tv_tab2 to
     * tv_tab4.
     */
    @NonNull
    public final HandTextView tab1;

    @NonNull
    public final HandTextView tab2;

    @NonNull
    public final HandTextView tab3;

    @NonNull
    public final HandTextView tab4;

    public LayoutPaintTabViewBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull HandTextView tab1, @NonNull HandTextView tab2, @NonNull HandTextView tab3,
                                     @NonNull HandTextView tab4) {
        this.rootView = rootView;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPaintTabViewBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false lets the parent supply layout
        // params without adding the view, because addView below does the adding. If attachToParent
        // is true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_paint_tab_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPaintTabViewBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be named in the error.
        int id;
        // Each lookup sets id before it searches, and the first null result breaks out of the
        // block, so the code after it names that exact view. For example, a layout without tv_tab3
        // passes two checks, stops at the third and reports tv_tab3.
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

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException rather than the missing-view error.
            return new LayoutPaintTabViewBinding((ConstraintLayout) rootView, tab1, tab2, tab3,
                    tab4);
        }
        // Reached only after a break; getResourceName turns the numeric id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
