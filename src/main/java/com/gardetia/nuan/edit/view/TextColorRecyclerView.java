package com.gardetia.nuan.edit.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.duoduo.guka.nn.R;

/**
 * Horizontal row of colour swatches. A click reports the position and the stored string.
 */
public class TextColorRecyclerView extends RecyclerView {
    public final java.util.List<String> colors = new java.util.ArrayList<>();
    public OnColorSelectListener listener;
    public boolean textColor = false;

    public ColorAdapter adapter;

    public TextColorRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextColorRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // "0" is not a colour. It marks the picker entry at position 0 and is passed to the
        // listener unchanged.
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

        // setIsTextColor checks colors but edits through the adapter, so it relies on the adapter
        // working on this same list.
        adapter = new ColorAdapter(colors);
        adapter.setAnimationEnable(true);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new SpacingDecoration());
        setAdapter(adapter);

        // With no listener set, a tap neither animates nor reports. Positions shift once the
        // transparent entry is inserted: white moves from 1 to 2.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @androidx.annotation.NonNull View view, int position) {
                android.util.Log.d("TextColorRecyclerView::", "setOnItemClickListener: " + position);
                if (listener != null) {
                    app.lib.common.util.ViewUtils.trackClick(view);
                    listener.onColorSelect(position, colors.get(position));
                }
            }
        });
    }

    public boolean isTextColor() {
        return textColor;
    }

    /**
     * Calling twice with the same value changes nothing, since each branch first checks whether
     * the entry is present.
     */
    public void setIsTextColor(boolean isTextColor) {
        this.textColor = isTextColor;
        // The transparent option is only offered when not picking a text color
        if (textColor) {
            if (colors.contains("#00000000")) {
                adapter.remove("#00000000");
            }
        } else {
            if (!colors.contains("#00000000")) {
                // Index 1 keeps the picker first and the transparent entry right after it. Until
                // this runs with false, the list has no transparent entry.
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

    public static class ColorAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
        public ColorAdapter(@androidx.annotation.Nullable java.util.List<String> data) {
            super(R.layout.layout_item_text_color, data);
        }

        @Override
        public void convert(@androidx.annotation.NonNull com.chad.library.adapter.base.viewholder.BaseViewHolder helper, String item) {
            app.lib.common.util.ViewUtils.applyClickEffect(helper.getView(R.id.iv_item));

            // Only the two special entries get icons; every other entry is parsed, so it must be a
            // colour string ColorParser accepts.
            if (android.text.TextUtils.equals(item, "0")) {
                helper.setImageResource(R.id.iv_item, R.mipmap.icon_text_color_item_picker);
            } else if (android.text.TextUtils.equals(item, "#00000000")) {
                helper.setImageResource(R.id.iv_item, R.mipmap.icon_text_color_item_trans);
            } else {
                // 创建一个圆形Drawable
                android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
                gradientDrawable.setCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(36.0F)); // 设置圆角半径
                gradientDrawable.setColor(com.blankj.utilcode.util.ColorUtils.string2Int(item)); // 设置背景色
                gradientDrawable.setStroke(com.blankj.utilcode.util.SizeUtils.dp2px(1.0F), com.blankj.utilcode.util.ColorUtils.string2Int("#BEC0BF")); // 设置边框

                // 应用Drawable到ImageView
                helper.setImageDrawable(R.id.iv_item, gradientDrawable);
            }
        }
    }

    /**
     * Example with the 12 initial entries: 10dp before the first and 10dp after each gives 130dp
     * of horizontal spacing, plus 10dp below every swatch.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull android.view.View view, @NonNull androidx.recyclerview.widget.RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
            // 如果是第一个item，添加左边距
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
            }
            // 所有的item都添加下边距
            outRect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
        }
    }
}
