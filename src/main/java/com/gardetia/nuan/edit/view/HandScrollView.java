/*
 * A NestedScrollView that feeds each touch to a GestureDetector before its normal scroll handling,
 * and forwards single taps to an attached HandEditView. The detector is created in
 * onFinishInflate; until then gestureDetector is null and touches go straight to scrolling.
 * editView is a public field set from outside. While it is null, taps are only logged.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class HandScrollView extends NestedScrollView {

    public HandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureDetector gestureDetector;
    public HandEditView editView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first; scrolling is still handled as usual.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // The detector's return value is ignored, so gesture callbacks never consume an event;
        // only super decides the result.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.d("HandScrollView::", "onFinishInflate: " + editView);
        // Each callback logs under the same tag. Because dispatchTouchEvent ignores the detector's
        // result, the false values returned here do not change how touches are handled.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                Log.d("HandScrollView::", "onDown: ");
                return false;
            }

            @Override
            public void onShowPress(@NonNull MotionEvent e) {
                Log.d("HandScrollView::", "onShowPress: ");
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                Log.d("HandScrollView::", "onSingleTapUp: ");
                if (editView != null) {
                    // The coordinates are those of the event as this view received it: relative to
                    // the view itself and not shifted by the current scroll offset.
                    editView.onSingleUp(e.getX(), e.getY());
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                Log.d("HandScrollView::", "onScroll: ");
                return false;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                Log.d("HandScrollView::", "onLongPress: ");

            }

            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                Log.d("HandScrollView::", "onFling: ");
                return false;
            }
        });
    }
}
