/*
 * Shows four tabs of which exactly one is highlighted with white text on a background image while
 * the others use the main text colour; a tap moves the highlight and reports the tab's index.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.duoduo.guka.nn.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.layout.databinding.LayoutCoverTabViewBinding;

/**
 * Four-tab strip of the cover chooser. A click highlights the tapped tab, then reports its position
 * to the listener.
 */
public class CoverTabView extends ConstraintLayout implements View.OnClickListener {
    public OnTabItemClickListener listener;

    /**
     * Holds the tabs in index order; onClick and setSelectIndex both depend on that order.
     */
    public final List<TextView> tabViews = new ArrayList<>();

    public LayoutCoverTabViewBinding binding;

    public CoverTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = LayoutCoverTabViewBinding.inflate(LayoutInflater.from(context), this, true);

        // The order here defines the tab indexes: tab1 is 0 and tab4 is 3.
        tabViews.add(binding.tab1);
        tabViews.add(binding.tab2);
        tabViews.add(binding.tab3);
        tabViews.add(binding.tab4);

        // Highlights the first tab before any click listener is set, so no listener call is made
        // for it.
        setSelectIndex(0);

        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // indexOf maps the clicked TextView back to its position in tabViews.
        int index = tabViews.indexOf(view);
        // The highlight moves before the listener runs, so the new tab is already selected when it
        // is told.
        setSelectIndex(index);
        if (listener != null) {
            listener.onTabItemClick(index);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range indexes are ignored and leave the current highlight.
     */
    public void setSelectIndex(int index) {
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        // Every tab is reset first and only the chosen one is restyled, which clears the previous
        // highlight; index 2 leaves tabs 0, 1 and 3 plain.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            tv.setTextColor(ColorUtils.getColor(R.color.public_main_text_color));
            tv.setBackground(null);

            if (i == index) {
                tv.setTextColor(ColorUtils.getColor(R.color.public_white));
                tv.setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.mipmap.icon_paint_tab_item_bg,
                        null
                ));
            }
        }
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int index);
    }
}
