package lib.ui.widget.touch.gesture;

/**
 * Hears the drag, fling and pinch gestures found by GestureHelper.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    /** A pinch step: the scale factor and the move of the focus since the previous step. */
    void onScaleAndMove(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
