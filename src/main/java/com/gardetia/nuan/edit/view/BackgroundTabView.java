/*
 * A tab strip that keeps one TextView from tabViews highlighted and reports taps. A click finds
 * the tapped view's position in tabViews, restyles the tabs through setSelectIndex, then passes
 * the same index to the listener, if one is set.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.duoduo.guka.nn.R;

import java.util.List;

public class BackgroundTabView extends ConstraintLayout implements View.OnClickListener {

    public interface OnTabItemClickListener {
        void onTabClick(int index);
    }

    protected BackgroundTabView() {
        super((Context) null);
    }

    public List<TextView> tabViews;
    public OnTabItemClickListener listener;

    @Override
    public void onClick(View v) {
        // indexOf returns -1 for a view that is not in the list. setSelectIndex then ignores it,
        // but the listener is still called with -1.
        int index = tabViews.indexOf(v);
        setSelectIndex(index);
        if (this.listener != null) {
            this.listener.onTabClick(index);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int index) {
        // An index out of range returns before any tab is restyled, so the current highlight
        // stays.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        // Every tab is first reset to the main text colour with no background, then the chosen one
        // gets white text and the tab background image. For example, index 2 of 4 resets tabs 0 to
        // 3 and then styles tab 2.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            tv.setTextColor(getResources().getColor(R.color.public_main_text_color));
            tv.setBackground(null);
            if (i == index) {
                tv.setTextColor(getResources().getColor(R.color.public_white));
                tv.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.mipmap.icon_paint_tab_item_bg, null));
            }
        }
    }
}
