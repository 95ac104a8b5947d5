/*
 * Shows footer shape options in a horizontal list with one highlighted entry, tracked by its
 * index. setListener must run first, because it creates the adapter, layout manager, spacing and
 * click handling; setItems only fills that adapter and finds none if called earlier. setItems puts
 * an empty entry at index 0, shown without an icon, and resets the highlight to it. A tap stores
 * the new index, redraws every row and hands the tapped bean to the listener.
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
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;
import app.feature.AppRouter.manager.BaseList.HandViewModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class CardShapeFooterRecyclerView extends RecyclerView {

    public CardFooterAdapter adapter;
    public CardFooterListener listener;
    /**
     * Index in the adapter's list, counting the leading empty entry, so 0 means that entry is
     * highlighted.
     */
    public int selectedPosition = 0;

    public CardShapeFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardShapeFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        // Nothing is set up here; the adapter and layout come from setListener.
        super(context, attrs, defStyle);
    }

    public void setItems(List<CardFootListBean> cards, HandViewModel editViewModel) {
        // Reset happens even when the list is null or empty, in which case the old data stays but
        // index 0 becomes highlighted.
        selectedPosition = 0;
        if (null != cards && !cards.isEmpty()) {
            // Copies the list so the inserted entry does not change the caller's list.
            List<CardFootListBean> cardAdjust = new ArrayList<>(cards);
            // Leading empty entry, shown without an icon
            cardAdjust.add(0, new CardFootListBean(""));
            adapter.setList(cardAdjust);
        }
    }

    public void setListener(CardFooterListener listener) {
        this.listener = listener;
        // Creates the adapter that setItems, the decoration and the click handler all rely on.
        adapter = new CardFooterAdapter(new ArrayList<>());
        adapter.setAnimationEnable(false);
        adapter.setAnimationFirstOnly(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first item gets 20dp on the left and later items get 13dp, their gap to the
                // previous item. The last item also gets 20dp on the right, so both ends of the
                // list have the same margin.
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(20.0F);
                } else {
                    outRect.left = SizeUtils.dp2px(13.0F);
                }
                if (position == adapterOf(CardShapeFooterRecyclerView.this).getData().size() - 1) {
                    outRect.right = SizeUtils.dp2px(20.0F);
                }
            }
        });
        setAdapter(adapter);
        // Taps on either the icon or the content area select the entry.
        adapter.addChildClickViewIds(R.id.iv_icon);
        adapter.addChildClickViewIds(R.id.cl_content);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> onFooterItemClick(baseAdapter, view, position));
        // Both checks compare only the preview string, so entries with equal previews count as the
        // same, unchanged item.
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

    /**
     * notifyDataSetChanged redraws all rows, since the previous index is overwritten and its row
     * must lose its highlight. Tapping index 0 hands the empty entry to the listener.
     */
    private void onFooterItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        CardFootListBean footListBean = adapter.getData().get(position);
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onFooterSelected(footListBean);
        }
    }

    /**
     * Inner, not static, so convert can read the view's selectedPosition.
     */
    public class CardFooterAdapter extends BaseQuickAdapter<CardFootListBean, BaseViewHolder> {

        public CardFooterAdapter(@Nullable List<CardFootListBean> data) {
            super(R.layout.layout_item_card_shape_background_grid, data);
        }


        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CardFootListBean footListBean) {
            ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
            View view = baseViewHolder.getView(R.id.cl_content);
            // The position comes from indexOf on the data list, so it is the first element equal
            // to this bean.
            int position = getData().indexOf(footListBean);
            if (position == 0) {
                baseViewHolder.setVisible(R.id.iv_icon, false);
            } else {
                baseViewHolder.setVisible(R.id.iv_icon, true);
                Glide.with(ivIcon)
                        .load(footListBean.getPreview())
                        .into(ivIcon);
            }
            if (selectedPosition == position) {
                view.setBackgroundResource(R.drawable.shape_edit_card_item_select_bg);
            } else {
                view.setBackgroundResource(R.drawable.shape_edit_card_item_normal_bg);
            }
        }
    }

    /**
     * Static accessors used by the decoration; adapterOf returns null before setListener has run.
     */
    public static CardFooterAdapter adapterOf(CardShapeFooterRecyclerView footerRecyclerView) {
        return footerRecyclerView.adapter;
    }

    public static int getSelectedPosition(CardShapeFooterRecyclerView footerRecyclerView) {
        return footerRecyclerView.selectedPosition;
    }


    /**
     * Receives the bean of the tapped entry, including the empty leading one.
     */
    public interface CardFooterListener {

        void onFooterSelected(CardFootListBean item);

    }

}
