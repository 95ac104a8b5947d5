/*
 * Shows a horizontal row of color swatches and reports the tapped position and color string to an
 * OnColorSelectListener. The constructor fills colors with a fixed palette, builds the adapter
 * over it and wires item clicks. ColorAdapter draws each entry as either a special icon or a
 * filled round swatch. setIsTextColor switches whether a transparent entry sits after the first
 * item, adding or removing it through the adapter.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;

import app.lib.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextColorRecyclerView extends RecyclerView {
    /**
     * Hex color strings in display order; the first entry "0" is not a color but a marker that
     * convert draws as the picker icon.
     */
    public final List<String> colors = new ArrayList<>();
    public OnColorSelectListener listener;
    /**
     * Set only through setIsTextColor, which also adds or removes the transparent entry to match.
     */
    public boolean textColor = false;

    public ColorAdapter adapter;

    public TextColorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextColorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        colors.add("0");
        colors.add("#FFFFFF");
        colors.add("#000000");
        colors.add("#FD6454");
        colors.add("#E08072");
        colors.add("#491F07");
        colors.add("#FFAE31");
        colors.add("#8d22ec");
        colors.add("#533d2a");
        colors.add("#394762");
        colors.add("#383838");
        colors.add("#703125");

        adapter = new ColorAdapter(colors);
        adapter.setAnimationEnable(true);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new SpacingDecoration());
        setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Log.d("TextColorRecyclerView::", "setOnItemClickListener: " + position);
                // Clicks are ignored, and not tracked, until a listener is set; the color passed
                // along is looked up in colors by the clicked position.
                if (listener != null) {
                    ViewUtils.trackClick(view);
                    listener.onColorSelect(position, colors.get(position));
                }
            }
        });
    }

    public boolean isTextColor() {
        return textColor;
    }

    public void setIsTextColor(boolean isTextColor) {
        this.textColor = isTextColor;
        // The transparent option is only offered when not picking a text color
        if (textColor) {
            // Checks before changing so repeated calls with the same flag don't remove or insert
            // the transparent entry twice.
            if (colors.contains("#00000000")) {
                adapter.remove("#00000000");
            }
        } else {
            if (!colors.contains("#00000000")) {
                // Index 1 puts the transparent entry right after the picker marker at index 0, so
                // the row reads picker, transparent, white, black and so on.
                adapter.addData(1, "#00000000");
            }
        }
    }

    public void setOnItemClickListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectListener {
        void onColorSelect(int position, String hexColor);
    }

    /**
     * Static and without state: how each item looks depends only on its own string.
     */
    public static class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ColorAdapter(@Nullable List<String> data) {
            super(R.layout.layout_item_text_color, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            ViewUtils.applyClickEffect(helper.getView(R.id.iv_item));

            // The two special strings get fixed icons; every other entry is parsed as a hex color
            // and drawn as a swatch.
            if (TextUtils.equals(item, "0")) {
                helper.setImageResource(R.id.iv_item, R.mipmap.icon_text_color_item_picker);
            } else if (TextUtils.equals(item, "#00000000")) {
                helper.setImageResource(R.id.iv_item, R.mipmap.icon_text_color_item_trans);
            } else {
                // 创建一个圆形Drawable
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The large corner radius rounds the swatch, and each one gets a 1dp gray border
                // around its fill color.
                gradientDrawable.setCornerRadius(SizeUtils.dp2px(36.0F)); // 设置圆角半径
                gradientDrawable.setColor(ColorUtils.string2Int(item)); // 设置背景色
                gradientDrawable.setStroke(SizeUtils.dp2px(1.0F), ColorUtils.string2Int("#BEC0BF")); // 设置边框

                // 应用Drawable到ImageView
                helper.setImageDrawable(R.id.iv_item, gradientDrawable);
            }
        }
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every item gets 10dp on the right and bottom; only the first also gets 10dp on the
            // left, so the row starts with the same gap that separates the swatches.
            outRect.right = SizeUtils.dp2px(10.0F);
            // 如果是第一个item，添加左边距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = SizeUtils.dp2px(10.0F);
            }
            // 所有的item都添加下边距
            outRect.bottom = SizeUtils.dp2px(10.0F);
        }
    }
}
