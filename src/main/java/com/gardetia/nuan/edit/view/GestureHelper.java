/*
 * Feeds each touch to a ScaleGestureDetector and then to its own pointer tracking, turning the
 * stream into onDrag, onFling and onScaleAndMove calls on one listener. The two paths share only
 * the event: the pointer tracking does not consult the scale detector, so drags also arrive during
 * a pinch, and isScaling lets a caller tell them apart. The tracking state is rebuilt on each down
 * and the velocity tracker is released on up or cancel.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import lib.ui.widget.touch.gesture.OnGestureListener;

/**
 * Turns touches into drags (by the active pointer, once past the touch slop), flings and pinches
 * (each step with the move of its focus). It takes every touch it is given.
 */
public class GestureHelper {
    private static final int INVALID_POINTER_ID = -1;

    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Id of the finger that drives drags; -1 after an up or cancel.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Position of that finger within the current event, refreshed after each event because indexes
     * shift as fingers come and go.
     */
    private int activePointerIndex = 0;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;
    private float lastFocusX;
    private float lastFocusY;

    public GestureHelper(Context context, OnGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling slower than this on both axes, in pixels per second, produces no onFling.
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The focus is taken at the start so the first onScale measures its shift from
                // this pinch and not an old one.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor skips this step; returning false leaves the detector's
                // previous span in place.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (scaleFactor >= 0) {
                    float focusX = detector.getFocusX();
                    float focusY = detector.getFocusY();
                    // The last two arguments are the focus shift since the previous step: a focus
                    // moving from (100, 200) to (110, 195) passes 10 and -5.
                    GestureHelper.this.listener.onScaleAndMove(scaleFactor, focusX, focusY,
                            focusX - lastFocusX, focusY - lastFocusY);
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector sees every event before the pointer tracking does.
            scaleDetector.onTouchEvent(ev);
            return processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index can go missing on some devices while fingers are lifted.
            return true;
        }
    }

    private float getActiveX(MotionEvent ev) {
        try {
            // findPointerIndex gives -1 when the id is not in the event; if reading that index
            // throws, the first pointer's coordinate is used.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    private boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                activePointerIndex = ev.findPointerIndex(activePointerId);
                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                activePointerIndex = ev.findPointerIndex(activePointerId);
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                // Until the slop is passed lastTouch stays at the down point, so distance is
                // measured from there: with a slop of 8, a move of (6, 6) is about 8.49, starts
                // the drag and reports the whole 6, 6.
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;
                    // Only moves made while dragging feed the tracker, so the fling speed ignores
                    // the time spent inside the slop.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                if (dragging && velocityTracker != null) {
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // 1000 yields pixels per second, the unit of minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        // The velocities are negated: a finger moving left at 800 pixels per
                        // second passes 800 as the x velocity.
                        listener.onFling(lastTouchX, lastTouchY, -vx, -vy);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    // The active pointer went up: another one takes over, with no jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
        }
        // After up or cancel the id is -1, so pointer id 0 is looked up instead.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }
}
