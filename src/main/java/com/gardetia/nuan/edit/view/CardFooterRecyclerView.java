/*
 * Shows a horizontal strip of card footer previews and passes a tapped item to a listener. The
 * constructors only call through to RecyclerView. setListener creates the adapter, layout manager,
 * spacing decoration and diff callback, so it must run before setData, which uses that adapter.
 * setData hands the adapter a copy of the list to diff, and each tap looks up its bean by
 * position.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.data.CardFootListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feature.AppRouter.manager.BaseList.HandViewModel;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;

public class CardFooterRecyclerView extends RecyclerView {

    public CardFootAdapter adapter;
    public OnCardFootSelectListener listener;

    public CardFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCardFootSelectListener {
        void onCardFootSelected(CardFootListBean bean);
    }

    public static class CardFootAdapter extends BaseQuickAdapter<CardFootListBean, BaseViewHolder> {

        public CardFootAdapter(@Nullable List<CardFootListBean> data) {
            super(R.layout.layout_item_card_background_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, CardFootListBean item) {
            // Each item shows only its preview image. The click effect is applied to the same
            // image view that setListener registers as the click target.
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            ViewUtils.applyClickEffect(ivIcon);
            //加载预览图
            Glide.with(ivIcon).load(item.getPreview()).into(ivIcon);
        }
    }

    /**
     * Called through the child-click listener registered on the icon. The position selects the
     * bean from the adapter's current data, and nothing happens if no listener has been set.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        CardFootListBean item = adapter.getData().get(position);
        if (listener != null) {
            listener.onCardFootSelected(item);
        }
    }

    public void setData(List<CardFootListBean> list, HandViewModel viewModel) {
        if (list != null && !list.isEmpty()) {
            // The adapter gets its own ArrayList rather than the caller's list. Null or empty
            // input leaves the current items in place, and viewModel is not used here.
            ArrayList<CardFootListBean> value = new ArrayList<>(list);
            adapter.setDiffNewData(value);
        }
    }

    /**
     * The decoration calls this at layout time, so it reads whichever adapter the most recent
     * setListener call stored in the field.
     */
    public static CardFootAdapter getFooterAdapter(CardFooterRecyclerView cardFooterRecyclerView) {
        return cardFooterRecyclerView.adapter;
    }

    public void setListener(OnCardFootSelectListener l) {
        listener = l;
        // Each call replaces the adapter with a fresh, empty one, so items set earlier are gone
        // until setData runs again. Each call also adds one more item decoration to the view.
        adapter = new CardFootAdapter(Collections.emptyList());
        adapter.setAnimationEnable(false);
        adapter.setAnimationFirstOnly(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first item gets a 14dp left edge and every later item a 10dp gap. Only the
                // item at index size - 1 of the current data gets a 14dp right edge. With 5 items,
                // index 0 has left 14dp, indexes 1 to 4 have left 10dp, and index 4 also has right
                // 14dp.
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(14);
                } else {
                    outRect.left = SizeUtils.dp2px(10);
                }
                if (position == CardFooterRecyclerView.getFooterAdapter(CardFooterRecyclerView.this).getData().size()-1) {
                    outRect.right = SizeUtils.dp2px(14);
                }
            }
        });
        setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_icon);
        adapter.setOnItemChildClickListener(this::onItemClick);
        // Both checks compare only the preview string, so a diff update never rebinds an item
        // whose preview is unchanged.
        adapter.setDiffCallback(new DiffUtil.ItemCallback<CardFootListBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CardFootListBean oldItem, @NonNull CardFootListBean newItem) {
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CardFootListBean oldItem, @NonNull CardFootListBean newItem) {
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview());
            }
        });
    }
}
