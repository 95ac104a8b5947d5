package app.lib.common.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Click helpers: a press effect (the view shrinks while it, or the clickable parent it sits in, is
 * pressed), the click record, and bold text.
 */
public class ViewUtils {

    public static void applyClickEffect(View view) {
        StateListAnimator animator = new StateListAnimator();
        animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, 0.9f));
        animator.addState(new int[0], scaleTo(view, 1f));
        view.setStateListAnimator(animator);
    }

    private static ObjectAnimator scaleTo(View view, float scale) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)).setDuration(100);
    }

    /** Records a click on view (may be null when the click comes from code). */
    public static void trackClick(View view) {
        Log.d("Click::", "click: " + (view == null ? "code" : view.getClass().getSimpleName() + "#" + view.getId()));
    }

    public static void applyBoldStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
