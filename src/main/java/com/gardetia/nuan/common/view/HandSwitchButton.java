/*
 * Draws an on/off switch itself and holds its state in one boolean. A click toggles that state
 * through setChecked, which redraws and notifies the listener only when the value actually
 * changes. onDraw lays the track over the padded content area and places the thumb at the left or
 * right end depending on the state.
 */
package com.gardetia.nuan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.duoduo.guka.nn.R;

/**
 * 开关按钮：圆角轨道 + 圆形滑块，点击切换开/关
 */
public class HandSwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HandSwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public HandSwitchButton(Context context) {
        this(context, null);
    }

    public HandSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every click goes through toggle, so tapping the view fires the listener just as a call
        // to setChecked would.
        setOnClickListener(v -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again is a no-op: no redraw and no listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            // The listener also fires for calls made from code, not just for taps.
            listener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing area is the view minus its padding; the track fills it exactly.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.primary_color)
                : ContextCompat.getColor(getContext(), R.color.hand_divider_color));
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb is inset from the track by h/12: with h = 24px the track radius is 12 and the
        // thumb radius is 10, leaving a 2px rim.
        float thumbRadius = radius - h / 12f;
        // The thumb center sits one radius in from the active end: with a 48 by 24 track and no
        // padding, off puts it at x = 12 and on at x = 36.
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.public_white));
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
