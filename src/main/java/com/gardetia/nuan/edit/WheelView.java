/*
 * Turns a ScrollView into a picker wheel. setItems builds one fixed-height row per string in an
 * inner vertical LinearLayout. onSizeChanged pads that container so that every row, including the
 * first and last, can be scrolled to the vertical middle. After a touch ends, settleCheck polls
 * the scroll position until it stops moving, then hands the nearest row to select. select clamps
 * the index, scrolls the row into place, recolors the rows and notifies the listener when the
 * selection changes. Row i is centered when scrollY equals i times itemHeight.
 */
package com.gardetia.nuan.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. When a scroll comes to rest the nearest item snaps to the
 * middle and is reported as selected; tapping an item scrolls it to the middle.
 */
public class WheelView extends ScrollView {
    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    /**
     * Every row is exactly this tall, which is what lets the scroll offset map to an index by
     * division.
     */
    private final int itemHeight = SizeUtils.dp2px(44);
    private int selectedIndex = 0;
    private OnWheelViewListener listener;
    private final Runnable settleCheck = new Runnable() {
        // Starts at -1, which no scroll offset here can equal, so the first run always reschedules
        // once and a settle takes at least two checks.
        int lastScrollY = -1;

        @Override
        public void run() {
            // A change since the last check means the fling is still moving, so it checks again in
            // 50ms.
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                // Reset so that the next touch starts a fresh comparison.
                lastScrollY = -1;
                // Rounds to the nearest row: with itemHeight 132px and scrollY 200, 200 / 132 is
                // about 1.52, which selects row 2 and snaps to 264.
                select(Math.round(getScrollY() / (float) itemHeight));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(items.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int index = i;
            textView.setOnClickListener(v -> select(index));
            container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Selection resets to the first row without calling the listener.
        selectedIndex = 0;
        updateItems();
        scrollTo(0, 0);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding lets the first and the last item reach the middle. Posted: a layout asked for
        // while this one runs would be lost, leaving the items clipped.
        int padding = Math.max(0, (h - itemHeight) / 2);
        post(() -> {
            container.setPadding(0, padding, 0, padding);
            // Padding changes the content height, so the current selection is scrolled back to its
            // centered offset.
            scrollTo(0, selectedIndex * itemHeight);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // A lift or cancel can start a fling that keeps scrolling, so settling is checked by
        // polling rather than decided at once.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Drops any check still pending, so only one polling loop runs at a time.
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range indexes are clamped: 7 with five items becomes 4, and -1 becomes 0.
        index = Math.max(0, Math.min(items.size() - 1, index));
        // Always scrolls, even when the index is unchanged, so a wheel left between rows still
        // snaps into place.
        smoothScrollTo(0, index * itemHeight);
        // The listener is called only when the selection moves to a different row.
        if (index != selectedIndex) {
            selectedIndex = index;
            updateItems();
            if (listener != null) {
                listener.onSelected(index, items.get(index));
            }
        }
    }

    private void updateItems() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            // The selected row gets one text color and every other row another.
            textView.setTextColor(i == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int index, String item);
    }
}
