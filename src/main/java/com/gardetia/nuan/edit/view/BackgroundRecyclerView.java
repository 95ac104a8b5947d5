/*
 * Shows a four-column grid of background choices and reports a tapped item to a listener. The
 * constructor wires the adapter, the grid layout, the spacing decoration and a diff callback keyed
 * on each item's preview string. setData supplies the items and the listener, and selectByPreview
 * moves the highlight. Selection lives in each BgListBean's select flag, which convert reads to
 * pick the card background, so every flag change has to be reported to the adapter for the
 * highlight to redraw.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.data.BgListBean;

import java.util.Collections;
import java.util.List;

import app.feature.AppRouter.manager.BaseList.HandViewModel;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;

public class BackgroundRecyclerView extends RecyclerView {

    public BgAdapter adapter;
    public OnBgSelectListener listener;

    public BackgroundRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter starts with an empty list, and items arrive only through setData.
        adapter = new BgAdapter(Collections.emptyList());
        adapter.setAnimationEnable(true);
        // With first-only turned off, the item animation plays every time a card is bound, not
        // just the first time it appears.
        adapter.setAnimationFirstOnly(false);
        setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        setLayoutManager(layoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Columns are numbered 1 to 4. Position 6 gives column 3 and row 1, so it gets the
                // 10dp top gap, which only the first row (positions 0 to 3) skips.
                int column = position % 4 + 1;
                if (position / 4 != 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                // Cards in the last row get bottom space equal to twice the navigation bar height.
                if (isItemInLastRow(BackgroundRecyclerView.this, layoutManager, parent, view)) {
                    outRect.bottom = BarUtils.getNavBarHeight() * 2;
                }
                // The 10dp gap is split in pixels with integer division so each cell gives up the
                // same total width. Column 1 has left 0 and right 7.5dp, column 2 has 2.5dp and
                // 5dp, column 3 has 5dp and 2.5dp, and column 4 has 7.5dp and 0. Each cell's sum
                // is 7.5dp, and neighbouring cells always meet 10dp apart.
                outRect.left = (column - 1) * SizeUtils.dp2px(10) / 4;
                outRect.right = (4 - column) * SizeUtils.dp2px(10) / 4;
            }
        });
        setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.cl_content);
        adapter.setOnItemChildClickListener(this::onItemClick);
        // Items match by preview string, and contents also compare the select flag, so a changed
        // selection makes the diff rebind only that card.
        adapter.setDiffCallback(new DiffUtil.ItemCallback<BgListBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull BgListBean oldItem, @NonNull BgListBean newItem) {
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview());
            }

            @Override
            public boolean areContentsTheSame(@NonNull BgListBean oldItem, @NonNull BgListBean newItem) {
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview()) && oldItem.isSelect() == newItem.isSelect();
            }
        });
    }

    public interface OnBgSelectListener {
        void onBgSelected(BgListBean bean);
    }

    public static class BgAdapter extends BaseQuickAdapter<BgListBean, BaseViewHolder> {

        public BgAdapter(@Nullable List<BgListBean> data) {
            super(R.layout.layout_item_background_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, BgListBean item) {
            View contentView = holder.getView(R.id.cl_content);

            ViewUtils.applyClickEffect(contentView);
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            // The create entry shows its icon and label and loads no preview. Every other entry
            // hides both views explicitly, because a recycled holder may still show them from an
            // earlier bind.
            if (item.isCreate()) {
                holder.setVisible(R.id.iv_create_bg, true);
                holder.setVisible(R.id.tv_create_bg, true);
            } else {
                holder.setVisible(R.id.iv_create_bg, false);
                holder.setVisible(R.id.tv_create_bg, false);

                //加载预览图
                Glide.with(ivIcon).load(item.getPreview()).into(ivIcon);
            }

            // The VIP cover label is hidden for every item.
            holder.setVisible(R.id.tv_cover_vip, false);


            // Both branches set a background, so a recycled view never keeps the highlight of the
            // item it showed before.
            if (item.isSelect()) {
                contentView.setBackgroundResource(R.drawable.shape_edit_card_item_select_bg);
            } else {
                contentView.setBackgroundResource(R.drawable.shape_edit_card_item_normal_bg);
            }

        }
    }

    /**
     * Static bridge that lets the item decoration reach the instance method isInLastRow.
     */
    public static boolean isItemInLastRow(BackgroundRecyclerView recyclerView, GridLayoutManager layoutManager, RecyclerView parent, View view) {
        return recyclerView.isInLastRow(layoutManager, parent, view);
    }


    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // The position indexes the adapter's current data list. If no listener has been set, the
        // tap is ignored.
        BgListBean item = adapter.getData().get(position);
        if (listener != null) {
            listener.onBgSelected(item);
        }
    }

    public void setData(List<BgListBean> list, HandViewModel viewModel, OnBgSelectListener listener) {

        this.listener = listener;
        // A null or empty list is ignored and the current items stay on screen, but the listener
        // is replaced regardless. The viewModel argument is not used here.
        if (list != null && !list.isEmpty()) {
            adapter.setDiffNewData(list);
        }
    }

    public void selectByPreview(String preview) {

        List<BgListBean> dataList = adapter.getData();
        int newSelect = -1;
        // Takes the first item whose preview equals the argument. TextUtils.equals treats two null
        // values as equal.
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).getPreview(), preview)) {
                newSelect = i;
                break;
            }
        }

        Log.d("Hand=BgRecycler::", "refreshSelect: " + newSelect);

        //有新的选项了
        if (newSelect >= 0 && newSelect < dataList.size()) {

            //取消上一个选项
            int old = -1;
            // Only the first item flagged as selected is cleared, so this relies on at most one
            // item being selected at any time.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelect()) {
                    old = i;
                    break;
                }
            }
            if (old != -1) {
                dataList.get(old).setSelect(false);
                // The bean is already the element at that index. setData puts it back and notifies
                // the adapter so that convert redraws its background.
                adapter.setData(old, dataList.get(old));
            }

            //选中当前选项
            dataList.get(newSelect).setSelect(true);
            adapter.setData(newSelect, dataList.get(newSelect));
        }

    }

    //是否位于最后一行
    public final boolean isInLastRow(GridLayoutManager layoutManager, RecyclerView parent, View view) {
        int spanCount = layoutManager.getSpanCount();
        int itemCount = adapter.getItemCount();
        int pos = parent.getChildAdapterPosition(view) + 1;
        int lastRowCount = itemCount % spanCount;
        lastRowCount = lastRowCount == 0 ? spanCount : lastRowCount;


        // pos is 1-based. With 4 columns and 10 items, lastRowCount is 2, so the test becomes pos
        // + 1 >= 10, which holds for positions 8 and 9. With 8 items the remainder is 0 and is
        // replaced by 4, so positions 4 to 7 qualify.
        return pos + (lastRowCount - 1) - itemCount >= 0;
    }
}
