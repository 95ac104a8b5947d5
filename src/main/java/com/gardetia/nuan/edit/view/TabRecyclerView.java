/*
 * Shows a horizontally scrolling list of string tabs and tracks the selected one by its text
 * rather than its position. setTabs must run first: it stores the tab list and view model, builds
 * the layout manager and adapter, wires clicks on each item's text view, and selects the first
 * tab. A tap goes through onTabChildClick to selectTab, which records the tab string and redraws
 * every item, then reports the position to the caller's listener. setSelect lets outside code
 * select a tab by name and scrolls the list when that tab sits at or past a visible edge.
 */
package com.gardetia.nuan.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.user.view.MineCardTextView;

import app.feature.AppRouter.manager.BaseList.HandViewModel;

import java.util.ArrayList;
import java.util.List;

public class TabRecyclerView extends RecyclerView {
    public final List<String> tabs = new ArrayList<>();
    /**
     * Compared with each item's text in convert, so if the same string appears twice, both items
     * draw as selected.
     */
    public String selectedTab = "";
    /**
     * Only read in convert when needShowVip is true; the && short-circuits before
     * containWatchAdKey otherwise.
     */
    public HandViewModel viewModel;
    public boolean needShowVip = false;
    /**
     * Null until setTabs runs with a non-empty list; setSelect skips scrolling while it is null.
     */
    public LinearLayoutManager layoutManager;

    public TabRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onTabChildClick(OnTabSelectListener listener, BaseQuickAdapter adapter, View view, int position) {
        Log.d("TabRecyclerView::", "onItemChildClick: position: " + position);
        selectTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void selectTab(int position) {
        // Does nothing before an adapter is attached or when the position is past the end of tabs,
        // so calls made too early are ignored.
        if (!tabs.isEmpty() && position < tabs.size() && getAdapter() != null) {
            selectedTab = tabs.get(position);
            // A full refresh is used because both the previously selected item and the new one
            // must redraw.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setNeedShowVip(boolean needShowVip) {
        this.needShowVip = needShowVip;
    }

    public void setSelect(String tab) {
        int position = tabs.indexOf(tab);
        if (position >= 0) {
            selectTab(position);
        }
        if (layoutManager != null) {
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            // Scrolls when the tab is at or beyond either visible edge; e.g. with items 2 to 5
            // visible, position 5 or 7 scrolls but position 3 does not.
            if (position >= 0 && (position <= firstVisiblePos || position >= lastVisiblePos)) {
                smoothScrollToPosition(position);
            }
        }
    }

    public void setTabs(List<String> tabs, HandViewModel viewModel, OnTabSelectListener listener) {
        this.viewModel = viewModel;
        // The view model is kept even when the list is null or empty, but nothing else is set up
        // in that case.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        this.tabs.clear();
        this.tabs.addAll(tabs);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // 创建适配器
        TabAdapter adapter = new TabAdapter(tabs);

        adapter.setAnimationEnable(false);
        adapter.setAnimationFirstOnly(false);
        adapter.addChildClickViewIds(R.id.tv_content);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a 15dp left margin; every item gets 10dp on the right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = SizeUtils.dp2px(15.0F);
                }
                outRect.right = SizeUtils.dp2px(10.0F);
            }
        });

        adapter.setOnItemChildClickListener((itemAdapter, v, position) -> onTabChildClick(listener, itemAdapter, v, position));

        setAdapter(adapter);

        // Runs after setAdapter because selectTab ignores calls while no adapter is attached.
        selectTab(0);
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    public class TabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TabAdapter(@Nullable List<String> data) {
            super(R.layout.layout_item_tab_recyclerview, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            MineCardTextView itemTextView = helper.getView(R.id.tv_content);

            // 设置文本
            if (needShowVip && !viewModel.containWatchAdKey(item)) {
                // While needShowVip is set, a tab whose name the view model has no watch-ad key
                // for gets a suffix appended to its label.
                itemTextView.setText(item + "(未解锁)");
            } else {
                itemTextView.setText(item);
            }

            // Set Selected
            if (TextUtils.equals(item, selectedTab)) {
                // cl_select and cl_normal are toggled as a pair so exactly one of the two layers
                // shows per item.
                helper.setVisible(R.id.cl_select, true);
                helper.setVisible(R.id.cl_normal, false);

                itemTextView.setCardStrokeColor(Color.TRANSPARENT);
                itemTextView.setCardTextColor(getResources().getColor(R.color.public_white));
            } else {
                helper.setVisible(R.id.cl_select, false);
                helper.setVisible(R.id.cl_normal, true);

                itemTextView.setCardStrokeColor(Color.TRANSPARENT);
                itemTextView.setCardTextColor(getResources().getColor(R.color.public_white));
            }
        }
    }
}
