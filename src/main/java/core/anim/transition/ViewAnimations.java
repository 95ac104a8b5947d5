package core.anim.transition;

import android.view.View;

/** Entry point for per-view animators: with(view).expander() gives the view's one expander. */
public class ViewAnimations {
    private final View view;

    private ViewAnimations(View view) {
        this.view = view;
    }

    public static ViewAnimations with(View view) {
        return new ViewAnimations(view);
    }

    public ExpandAnimator expander() {
        Object expander = view.getTag(EXPANDER_TAG);
        if (!(expander instanceof ExpandAnimator)) {
            expander = new ExpandAnimator(view);
            view.setTag(EXPANDER_TAG, expander);
        }
        return (ExpandAnimator) expander;
    }

    /** The view tag key that holds the view's expander. */
    static final int EXPANDER_TAG = 0x7e000002;
}
