/*
 * Shows a row of four text tabs inflated from a binding and keeps one of them highlighted. The
 * constructor collects the four tab views in order, so a tab's place in tabViews is its index
 * everywhere else. Taps go through onClick, which updates the highlight and then passes the index
 * to the registered OnTabItemClickListener. setSelectIndex can also be called directly to move the
 * highlight without notifying anyone.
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

import app.ui.layout.databinding.PaintTabViewBinding;

import java.util.ArrayList;
import java.util.List;

public class PaintTabView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Null until setOnTabItemClickListener is called; onClick skips the callback while it is null.
     */
    public OnTabItemClickListener listener;

    public final List<TextView> tabViews = new ArrayList<>();

    public PaintTabViewBinding binding;

    public PaintTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = PaintTabViewBinding.inflate(LayoutInflater.from(context), this, true);

        tabViews.add(binding.tab1);
        tabViews.add(binding.tab2);
        tabViews.add(binding.tab3);
        tabViews.add(binding.tab4);

        // Runs before any click listener is attached and never reaches the listener, so the first
        // tab starts highlighted without a callback.
        setSelectIndex(0);

        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            tabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // indexOf maps the tapped view back to its position in tabViews, 0 to 3 in the order they
        // were added.
        int index = tabViews.indexOf(view);
        setSelectIndex(index);
        if (listener != null) {
            listener.onTabItemClick(index);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int index) {
        // Indexes outside the tab list, such as -1 or 4, return without changing any tab.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        // Every tab is first reset to the normal text color with no background, then only the
        // chosen one gets white text and the tab background image; e.g. index 2 leaves tabs 0, 1
        // and 3 plain.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            tv.setTextColor(ColorUtils.getColor(R.color.public_main_text_color));
            tv.setBackground(null);

            if (i == index) {
                tv.setTextColor(ColorUtils.getColor(R.color.public_white));

                // 使用兼容性更好的方法设置背景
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
