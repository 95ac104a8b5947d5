package lib.edit.paint.hand.touch.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Finds two-finger rotation. getRotation() is the angle in degrees turned since the previous
 * reported step (clockwise on screen is positive), and the focus is the middle of the two fingers.
 */
public class RotateGestureDetector {
    private final OnRotateListener listener;
    private boolean inProgress;
    private float previousAngle;
    private float rotation;
    private float focusX;
    private float focusY;

    public RotateGestureDetector(Context context, OnRotateListener listener) {
        this.listener = listener;
    }

    public float getRotation() {
        return rotation;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousAngle = angle(event, -1);
                    rotation = 0f;
                    inProgress = listener.onRotateBegin(this);
                } else if (inProgress) {
                    previousAngle = angle(event, -1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float angle = angle(event, -1);
                    rotation = angle - previousAngle;
                    // Crossing the ±180° line is a small turn, not a full one.
                    if (rotation > 180f) {
                        rotation -= 360f;
                    } else if (rotation < -180f) {
                        rotation += 360f;
                    }
                    if (listener.onRotate(this)) {
                        previousAngle = angle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress) {
                    if (event.getPointerCount() == 2) {
                        inProgress = false;
                        listener.onRotateEnd(this, true, focusX);
                    } else {
                        previousAngle = angle(event, event.getActionIndex());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this, event.getActionMasked() == MotionEvent.ACTION_UP, focusX);
                }
                break;
        }
        return inProgress;
    }

    /** The angle of the line between the first two pointers other than skipIndex; sets the focus. */
    private float angle(MotionEvent event, int skipIndex) {
        int first = skipIndex == 0 ? 1 : 0;
        int second = skipIndex == 0 || skipIndex == 1 ? 2 : 1;
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    public interface OnRotateListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        /** The rotation ended: fromUser is false when the gesture was cancelled; pivotX is the last focus x. */
        void onRotateEnd(RotateGestureDetector detector, boolean fromUser, float pivotX);
    }
}
