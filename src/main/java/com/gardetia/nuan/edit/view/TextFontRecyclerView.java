/*
 * Shows fonts as preview images in one vertical column and passes a tap, with the tapped entry, to
 * a single listener.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.data.FontListBean;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.util.ViewUtils;

/**
 * Vertical list of font previews. A tap reports the position and the font.
 */
public class TextFontRecyclerView extends RecyclerView {
    /**
     * Starts empty; setData replaces its list, and clicks read from that same list.
     */
    public final FontAdapter adapter = new FontAdapter(new ArrayList<>());
    public OnFontClickListener listener;

    public TextFontRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        // With no listener set a tap does nothing, not even the trackClick call.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            if (listener != null) {
                ViewUtils.trackClick(view);
                // The position indexes the adapter's current data, so it matches the list last
                // given to setData.
                listener.onItemClick(position, adapter.getData().get(position));
            }
        });
    }

    public void setData(List<FontListBean> data) {
        adapter.setList(data);
    }

    public void setOnItemClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    public interface OnFontClickListener {
        void onItemClick(int position, FontListBean data);
    }

    public static class FontAdapter extends BaseQuickAdapter<FontListBean, BaseViewHolder> {
        public FontAdapter(@Nullable List<FontListBean> data) {
            // Every row uses layout_item_font_grid, and only its iv_img is filled.
            super(R.layout.layout_item_font_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FontListBean item) {
            ImageView imageView = helper.getView(R.id.iv_img);
            // into cancels any earlier load on the same view, so a recycled row does not keep the
            // preview it showed before.
            Glide.with(imageView).load(item.getPreviewUrl()).into(imageView);
        }
    }
}
