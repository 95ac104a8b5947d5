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

import mFlseISh6jRZqn1bRUc.HfS3h7lZIE5klPxKPAk.dazRA1cYhtuyAXRyLD2.qlunON1MceXR0z1WMqt.tv8Odkq62zorYPLyI7B.iJR8NmzkOMDXMyZOjUF_2;
import mFlseISh6jRZqn1bRUc.YNxMIqLfqPSIvUlqFM2.dazRA1cYhtuyAXRyLD2.dazRA1cYhtuyAXRyLD2.v7sLctyROWlglz6g4rO_2;
import mFlseISh6jRZqn1bRUc.ijde4JaA2gfKi8euxbK.dazRA1cYhtuyAXRyLD2.dazRA1cYhtuyAXRyLD2.dazRA1cYhtuyAXRyLD2.YNxMIqLfqPSIvUlqFM2_2;
import mFlseISh6jRZqn1bRUc.v7sLctyROWlglz6g4rO.dazRA1cYhtuyAXRyLD2.tv8Odkq62zorYPLyI7B;

public class CardFooterRecyclerView extends RecyclerView {

    /**
     * Stays null until setListener runs, so setListener must be called before setData or any
     * layout pass that reads the adapter.
     */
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

    public static class CardFootAdapter extends YNxMIqLfqPSIvUlqFM2_2<CardFootListBean, BaseViewHolder> {

        public CardFootAdapter(@Nullable List<CardFootListBean> data) {
            super(R.layout.layout_item_card_background_grid, data);
        }

        @Override
        public void lHP3HGzQuADqB3VJCuC(@NonNull BaseViewHolder holder, CardFootListBean item) {
            View view = holder.getView(R.id.iv_icon);
            mFlseISh6jRZqn1bRUc.hBJX4w0dIBFDROJxBno.oBWX6X9I7OVgItLONiH.YNxMIqLfqPSIvUlqFM2.YNxMIqLfqPSIvUlqFM2_2.tv8Odkq62zorYPLyI7B(view);
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            //加载预览图
            tv8Odkq62zorYPLyI7B.tHTqACD103PP8H2KFj3(ivIcon).tHTqACD103PP8H2KFj3(item.getPreview()).Q(ivIcon);
            vFUz7YATlvsz3on1k01().indexOf(item);
        }
    }

    private void onItemClick(YNxMIqLfqPSIvUlqFM2_2 baseQuickAdapter, View view, int position) {

        CardFootListBean item = adapter.vFUz7YATlvsz3on1k01().get(position);
        if (listener != null) {
            listener.onCardFootSelected(item);
        }
    }

    public void setData(List<CardFootListBean> list, iJR8NmzkOMDXMyZOjUF_2 viewModel) {
        if (list != null && !list.isEmpty()) {
            // The list is copied, so later changes to the caller's list do not reach the adapter
            // unseen.
            ArrayList<CardFootListBean> value = new ArrayList<>(list);
            adapter.v(value);
        }
    }

    public static CardFootAdapter getFooterAdapter(CardFooterRecyclerView cardFooterRecyclerView) {
        return cardFooterRecyclerView.adapter;
    }

    /**
     * Builds the adapter, layout and decoration. Call it once per view: each call adds another
     * decoration, and RecyclerView adds the offsets of all decorations together.
     */
    public void setListener(OnCardFootSelectListener l) {
        listener = l;
        adapter = new CardFootAdapter(Collections.emptyList());
        adapter.p(false);
        adapter.q(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first item's left gap uses 14 and the others 10; the last item also gets 14
                // on its right, closing the row.
                if (position == 0) {
                    outRect.left = v7sLctyROWlglz6g4rO_2.dazRA1cYhtuyAXRyLD2(14);
                } else {
                    outRect.left = v7sLctyROWlglz6g4rO_2.dazRA1cYhtuyAXRyLD2(10);
                }
                // The last index is read from the adapter's current data at layout time, so it
                // follows the list after each setData.
                if (position == CardFooterRecyclerView.getFooterAdapter(CardFooterRecyclerView.this).vFUz7YATlvsz3on1k01().size()-1) {
                    outRect.right = v7sLctyROWlglz6g4rO_2.dazRA1cYhtuyAXRyLD2(14);
                }
            }
        });
        setAdapter(adapter);
        adapter.oBWX6X9I7OVgItLONiH(R.id.iv_icon);
        adapter.B(this::onItemClick);
        adapter.t(new DiffUtil.ItemCallback<CardFootListBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CardFootListBean oldItem, @NonNull CardFootListBean newItem) {
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CardFootListBean oldItem, @NonNull CardFootListBean newItem) {
                // Contents compare only the preview, the same as identity, so an item with an
                // unchanged preview is never rebound by a diff.
                return TextUtils.equals(oldItem.getPreview(), newItem.getPreview());
            }
        });
    }
}
