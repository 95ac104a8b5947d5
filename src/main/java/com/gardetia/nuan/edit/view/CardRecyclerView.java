/*
 * Shows card previews in a four-column grid, each drawn with a selected or normal background
 * according to its isSelect flag. The constructor builds the adapter, grid layout, spacing
 * decoration, click wiring and diff rules. setCards then loads the data and stores the listener. A
 * tap only reports the card and its position to the listener. The highlight moves when selectCard
 * is called with a preview URL: it flips the isSelect flags and rebinds the rows it changed.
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
import com.gardetia.nuan.edit.data.CardBean;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.feature.AppRouter.manager.BaseList.HandViewModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.lib.common.util.ViewUtils;

public class CardRecyclerView extends RecyclerView {

    /**
     * Created in the constructor, so it exists before setCards is called; its data list is the one
     * selectCard reads and changes in place.
     */
    public CardAdapter adapter;
    /**
     * Set by setCards and may stay null, in which case taps reach no one.
     */
    public CardRecyclerListener listener;

    public CardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new CardAdapter(new ArrayList<>());
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(false);
        // The 15dp side padding forms the grid's outer margins, because the decoration gives the
        // outermost columns no outer inset.
        setPadding(SizeUtils.dp2px(15.0F), 0, SizeUtils.dp2px(15.0F), 0);
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int i = parent.getChildAdapterPosition(view);
                // Column and row of the item: with 4 columns, position 9 is column 1 of row 2.
                int widthPos = i % spanCount;
                int row = i / spanCount;
                int c = widthPos + 1;
                // Rows after the first get a 10dp top inset, which forms the vertical gap between
                // rows.
                if (0 != row) {
                    outRect.top = SizeUtils.dp2px(10.0F);
                }
                // Only the last row gets a bottom gap, of twice the navigation bar height.
                if (isLastRowItem(CardRecyclerView.this, layoutManager, parent, view)) {
                    outRect.bottom = BarUtils.getNavBarHeight() * 2;
                }
                // Splits the 10dp column gap so every item gets the same total inset. With 4
                // columns, column 0 gets 0 left and 3/4 of the gap right, and column 1 gets 1/4
                // and 2/4, so neighbours add up to one full gap; integer division may drop a
                // pixel.
                outRect.left = (c - 1) * SizeUtils.dp2px(10.0F) / spanCount;
                outRect.right = (spanCount - c) * SizeUtils.dp2px(10.0F) / spanCount;
            }
        });
        setAdapter(adapter);
        // Only the content area is registered, so only taps on it reach onCardItemClick.
        adapter.addChildClickViewIds(R.id.cl_content);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> onCardItemClick(baseAdapter, view, position));
        // Items are matched by preview URL. A row counts as changed when its selected flag
        // differs, so a flipped selection redraws it.
        adapter.setDiffCallback(new DiffUtil.ItemCallback<CardBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CardBean oldItem, @NonNull CardBean newItem) {
                return TextUtils.equals(oldItem.getHeaderPreviewUrl(), newItem.getHeaderPreviewUrl());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CardBean oldItem, @NonNull CardBean newItem) {
                return TextUtils.equals(oldItem.getHeaderPreviewUrl(), newItem.getHeaderPreviewUrl()) &&
                        oldItem.isSelect() == newItem.isSelect();
            }
        });
    }


    /**
     * Static bridge through which the decoration calls isInLastRow on this view.
     */
    public static boolean isLastRowItem(CardRecyclerView recyclerView, GridLayoutManager layoutManager, RecyclerView parent, View child) {
        return recyclerView.isInLastRow(layoutManager, parent, child);
    }

    /**
     * Passes the tapped card on without changing any selection; selectCard is what moves the
     * highlight.
     */
    private void onCardItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        CardBean cardBean = adapter.getData().get(position);
        if (listener != null) {
            listener.onCardSelected(cardBean, position);
        }
    }

    /**
     * The listener is always replaced, but a null or empty list leaves the current cards in place.
     */
    public void setCards(List<CardBean> cards, HandViewModel editViewModel, CardRecyclerListener listener) {
        this.listener = listener;
        if (null != cards && !cards.isEmpty()) {
            adapter.setList(cards);
        }
    }

    /**
     * Highlights the first card whose preview URL equals selectUrl and clears the first card that
     * was already selected; if no card matches, nothing changes. Each changed bean is passed back
     * through setData so its row rebinds.
     */
    public void selectCard(String selectUrl) {
        List<CardBean> beans = adapter.getData();
        int refreshIndex = -1;
        for (int i = 0; i < beans.size(); i++) {
            CardBean card = beans.get(i);
            if (TextUtils.equals(card.getHeaderPreviewUrl(), selectUrl)) {
                refreshIndex = i;
                break;
            }
        }
        Log.d("CardRecyclerView::", "refreshSelect: " + refreshIndex);
        if (refreshIndex < 0 || refreshIndex >= beans.size()) {
            return;
        }
        int selectedIndex = -1;
        for (int i = 0; i < beans.size(); i++) {
            CardBean cardBean = beans.get(i);
            if (cardBean.isSelect()) {
                selectedIndex = i;
                break;
            }
        }
        // If the target is already the selected card, it is cleared here and set again below, so
        // it ends up selected.
        if (selectedIndex != -1) {
            beans.get(selectedIndex).setSelect(false);
            adapter.setData(selectedIndex, beans.get(selectedIndex));
        }
        beans.get(refreshIndex).setSelect(true);
        adapter.setData(refreshIndex, beans.get(refreshIndex));
    }

    public static class CardAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

        public CardAdapter(@Nullable List<CardBean> data) {
            super(R.layout.layout_item_card_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CardBean cardBean) {
            View contentView = baseViewHolder.getView(R.id.cl_content);
            ViewUtils.applyClickEffect(contentView);
            ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
            Glide.with(ivIcon)
                    .load(cardBean.getHeaderPreviewUrl())
                    .into(ivIcon);
            // The VIP cover is hidden for every card.
            baseViewHolder.setVisible(R.id.tv_cover_vip, false);
            if (cardBean.isSelect()) {
                contentView.setBackgroundResource(R.drawable.shape_edit_card_item_select_bg);
            } else {
                contentView.setBackgroundResource(R.drawable.shape_edit_card_item_normal_bg);
            }
        }
    }

    /**
     * Counts the items in the last row (count % spanCount, or a full row when that is 0) and tests
     * whether the view's position is among them. With 4 columns and 10 items, positions 8 and 9
     * qualify; with 8 items, positions 4 to 7 do.
     */
    public final boolean isInLastRow(GridLayoutManager gridLayoutManager, RecyclerView recyclerView, View view) {
        int spanCount = gridLayoutManager.getSpanCount();
        int count = recyclerView.getAdapter().getItemCount();
        int viewPosition = recyclerView.getChildAdapterPosition(view);
        return viewPosition + (count % spanCount == 0 ? spanCount : count % spanCount) - count >= 0;//不考虑rtl
    }


    /**
     * Callback for taps on a card's content area.
     */
    public interface CardRecyclerListener {

        void onCardSelected(CardBean item, int position);

    }

}
