/*
 * Maps each constant to a View getter and setter, so transitions read and write every property the
 * same way. SCALE reads scaleX and writes both axes, and HEIGHT falls to the default branches.
 */
package core.anim.transition.property;

import android.view.View;
import android.view.ViewGroup;

/** View properties a transition can animate. SCALE sets both axes; HEIGHT is the layout height. */
public enum ViewProperty {
    TRANSLATION_X, ALPHA, SCALE, SCALE_X, SCALE_Y, HEIGHT;

    public float get(View view) {
        switch (this) {
            case TRANSLATION_X: return view.getTranslationX();
            case ALPHA: return view.getAlpha();
            case SCALE:
            case SCALE_X: return view.getScaleX();
            case SCALE_Y: return view.getScaleY();
            // Reads the laid-out height, which is 0 before the first layout, while set() writes
            // the layout height instead.
            default: return view.getHeight();
        }
    }

    public void set(View view, float value) {
        switch (this) {
            case TRANSLATION_X: view.setTranslationX(value); break;
            case ALPHA: view.setAlpha(value); break;
            case SCALE: view.setScaleX(value); view.setScaleY(value); break;
            case SCALE_X: view.setScaleX(value); break;
            case SCALE_Y: view.setScaleY(value); break;
            default:
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The cast truncates toward zero, so 120.7 becomes 120.
                params.height = (int) value;
                view.setLayoutParams(params);
        }
    }
}
