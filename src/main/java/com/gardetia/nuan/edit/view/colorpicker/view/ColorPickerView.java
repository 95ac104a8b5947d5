/*
 * Draws a saturation/value square shaded for the current hue and a hue bar beside it, both sized
 * in onSizeChanged from the view size and padding, and keeps the chosen colour in one hsv array.
 * Touch writes that array and reports the colour; onDraw reads it to place the markers.
 */
package com.gardetia.nuan.edit.view.colorpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * An HSV colour picker: a saturation/value square with a hue bar on its right. Dragging in either
 * reports the new opaque colour; setColor only moves the markers.
 */
public class ColorPickerView extends View {
    /**
     * Hue in degrees, then saturation and value from 0 to 1.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    private final int hueWidth = SizeUtils.dp2px(24);
    private final int spacing = SizeUtils.dp2px(12);
    private Shader hueShader;
    /** Which part the current drag started in: 1 the square, 2 the hue bar, 0 neither. */
    private int dragTarget;
    private OnColorChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(SizeUtils.dp2px(2));
        markerPaint.setColor(Color.WHITE);
        markerPaint.setShadowLayer(SizeUtils.dp2px(1), 0, 0, Color.GRAY);
        // Drawn in software so the marker's shadow and the composed gradients render, which
        // hardware drawing on older Android versions does not support.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setColor(int color) {
        // Alpha is dropped and the listener is not called, so setting a colour does not echo back
        // as a change.
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no padding, width 300, a 72 px bar and 36 px spacing, the square spans 0 to 192 and
        // the bar 228 to 300.
        svRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight() - hueWidth - spacing, h - getPaddingBottom());
        hueRect.set(svRect.right + spacing, svRect.top, w - getPaddingRight(), svRect.bottom);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Hues run from 360 at the top down to 0 at the bottom in steps of 60, the direction
            // onDraw and onTouchEvent use.
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
        hueShader = new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout, or when the bar and spacing leave no room, nothing is drawn.
        if (svRect.width() <= 0 || svRect.height() <= 0) {
            return;
        }
        Shader value = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        // White-to-black from top to bottom multiplied by white-to-hue from left to right: the top
        // right is the pure hue and the bottom row is black.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(svRect, paint);
        paint.setShader(hueShader);
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);

        float x = svRect.left + hsv[1] * svRect.width();
        float y = svRect.top + (1f - hsv[2]) * svRect.height();
        canvas.drawCircle(x, y, SizeUtils.dp2px(7), markerPaint);
        // Hue 90 puts the bar marker three quarters of the way down.
        float hueY = hueRect.top + (1f - hsv[0] / 360f) * hueRect.height();
        canvas.drawRect(hueRect.left - 2, hueY - SizeUtils.dp2px(3), hueRect.right + 2, hueY + SizeUtils.dp2px(3), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragTarget = svRect.contains(x, y) ? 1 : hueRect.contains(x, y) ? 2 : 0;
                if (dragTarget == 0) {
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the down point already picks a colour
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == 1) {
                    // Clamping pins a finger that leaves the part to its edge; the part chosen at
                    // the down stays in charge for the whole drag.
                    hsv[1] = clamp((x - svRect.left) / svRect.width());
                    hsv[2] = 1f - clamp((y - svRect.top) / svRect.height());
                } else if (dragTarget == 2) {
                    // A touch halfway down the bar gives hue 180.
                    hsv[0] = (1f - clamp((y - hueRect.top) / hueRect.height())) * 360f;
                }
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(Color.HSVToColor(hsv));
                }
                return true;
            default:
                // Up, cancel and a second finger's down or up end the drag; later moves leave the
                // colour as it is.
                dragTarget = 0;
                return true;
        }
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }
}
