/*
 * Snapshots each target property's current value, then moves all the properties together with one
 * 0-to-1 ValueAnimator. The running animator is kept in the view's tag rather than in the runner,
 * so any runner built for the same view cancels it.
 */
package core.anim.transition;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Map;

import core.anim.transition.config.TransitionItem;
import core.anim.transition.property.ViewProperty;
import core.anim.transition.state.ViewAnimator;

/** Moves one view to a state: at once (with) or animated (play). A new play replaces a running one. */
public class TransitionRunner {
    public final View view;

    public TransitionRunner(View view) {
        this.view = view;
    }

    /**
     * Writes the values directly and does not touch a running animator.
     */
    public void with(ViewAnimator state) {
        for (Map.Entry<ViewProperty, Float> e : state.values.entrySet()) {
            e.getKey().set(view, e.getValue());
        }
    }

    public void play(ViewAnimator state) {
        play(state, new TransitionItem());
    }

    public void play(ViewAnimator state, TransitionItem item) {
        Object running = view.getTag(R_TAG);
        // Cancelling ends the old run, so its end listener clears the tag and calls its own
        // callback before the new run starts.
        if (running instanceof ValueAnimator) {
            ((ValueAnimator) running).cancel();
        }
        ViewProperty[] properties = state.values.keySet().toArray(new ViewProperty[0]);
        float[] from = new float[properties.length];
        for (int i = 0; i < properties.length; i++) {
            from[i] = properties[i].get(view);
        }
        // The duration comes from the item, which is 300 ms unless changed.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(item.duration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            for (int i = 0; i < properties.length; i++) {
                // Linear step: ALPHA going from 0.2 to 1.0 is at 0.2 + 0.8 × 0.5 = 0.6 at fraction
                // 0.5.
                properties[i].set(view, from[i] + (state.values.get(properties[i]) - from[i]) * f);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                view.setTag(R_TAG, null);
                if (item.callback != null) {
                    item.callback.onComplete(state.tag);
                }
            }
        });
        view.setTag(R_TAG, animator);
        animator.start();
    }

    /** The view tag key that holds the running animator. */
    static final int R_TAG = 0x7e000001;
}
