package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.duoduo.guka.nn.R;

/**
 * The card area of the editor (cl_edit), the view a saved card's preview is taken from. It sees
 * every touch first and passes single taps, in the edit view's coordinates, to its HandEditView.
 */
public class HandConstraintLayout extends ConstraintLayout {
    public HandEditView editView;
    public final GestureDetector gestureDetector;

    public HandConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                if (editView != null) {
                    editView.onSingleUp(e.getX() - editView.getLeft(), e.getY() - editView.getTop());
                }
                return false;
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        editView = findViewById(R.id.hand_edit_view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored: touches still reach the children as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
