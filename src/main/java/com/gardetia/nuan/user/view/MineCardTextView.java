/*
 * Draws the card's name as outlined text. Each draw paints the text once as a 2.5 dp rounded
 * stroke in the stroke color, then again as a fill in the text color on top. Both colors come from
 * the MineCardTextView XML attributes with resource defaults, and the setters store a new color
 * and request a redraw.
 */
package com.gardetia.nuan.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_common.view.hand.HandTextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 我的手账卡片上的名字textview
 */
public class MineCardTextView extends HandTextView {

    public int cardStrokeColor; // 卡片文字描边颜色
    public int cardTextColor; // 卡片文字颜色

    public TextPaint paint; // Text 的 paint

    public MineCardTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineCardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to the highlight text color and to white; the TypedArray is
        // recycled once both colors are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineCardTextView);
        cardTextColor = typedArray.getColor(R.styleable.MineCardTextView_card_text_color, getResources().getColor(R.color.hand_main_text_color_highlight));
        cardStrokeColor = typedArray.getColor(R.styleable.MineCardTextView_card_stroke_color, getResources().getColor(R.color.public_white));
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This is the view's own text paint, fetched on every draw, so the style changes below
        // apply to the text that super.onDraw paints.
        paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10);
        setTextColor(cardStrokeColor);
        paint.setStrokeWidth(SizeUtils.dp2px(2.5f));
        // The first pass draws only the outline; round joins keep the corners of the thick stroke
        // from forming spikes.
        super.onDraw(canvas);
        // Switching back to FILL before the second pass leaves the paint in fill mode after
        // drawing, and the fill covers the inner half of the stroke.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(cardTextColor);
        super.onDraw(canvas);
    }

    public void setCardStrokeColor(int cardStrokeColor) {
        this.cardStrokeColor = cardStrokeColor;
        invalidate();
    }

    public void setCardTextColor(int cardTextColor) {
        this.cardTextColor = cardTextColor;
        invalidate();
    }
}
