package app.lib.common.util;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Click helpers: a press effect (the view shrinks while pressed), the click record, and bold text.
 */
public class ViewUtils {

    public static void applyClickEffect(View view) {
        applyClickEffect(view, view);
    }

    /** While touchArea is pressed, target shrinks a little; it springs back on release. */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickEffect(View target, View touchArea) {
        touchArea.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                target.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                target.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            return false;
        });
    }

    /** Records a click on view (may be null when the click comes from code). */
    public static void trackClick(View view) {
        Log.d("Click::", "click: " + (view == null ? "code" : view.getClass().getSimpleName() + "#" + view.getId()));
    }

    public static void applyBoldStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
