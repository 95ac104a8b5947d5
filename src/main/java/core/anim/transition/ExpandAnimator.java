/*
 * Drives one view's layout width between hiddenWidth and shownWidth with a 300 ms ValueAnimator.
 * Each instance keeps one animator and cancels it before every new run and in apply(). setup()
 * only stores the widths and the state, apply() snaps to them, and show() and hide() animate from
 * the current width. show() makes the view VISIBLE before it grows, while hide() leaves it visible
 * until the shrink finishes.
 */
package core.anim.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a view by animating its layout width between a hidden and a shown width.
 * Hidden ends GONE; shown is VISIBLE.
 */
public class ExpandAnimator {
    public enum State {SHOW, HIDE}

    public final View view;
    public int hiddenWidth;
    public int shownWidth;
    public State state = State.SHOW;
    public ValueAnimator animator;

    /**
     * This constructor is package-private: ViewAnimations.expander() creates the instance and
     * keeps it in the view's tag.
     */
    ExpandAnimator(View view) {
        this.view = view;
    }

    public void setup(int hiddenWidth, int shownWidth, State state) {
        this.hiddenWidth = hiddenWidth;
        this.shownWidth = shownWidth;
        this.state = state;
    }

    /** Puts the view in the current state at once. */
    public void apply() {
        if (animator != null) {
            animator.cancel();
        }
        setWidth(state == State.SHOW ? shownWidth : hiddenWidth);
        view.setVisibility(state == State.SHOW ? View.VISIBLE : View.GONE);
    }

    public void show() {
        state = State.SHOW;
        view.setVisibility(View.VISIBLE);
        animateTo(shownWidth);
    }

    public void hide() {
        state = State.HIDE;
        animateTo(hiddenWidth);
    }

    private void animateTo(int width) {
        if (animator != null) {
            animator.cancel();
        }
        // Negative layout widths (MATCH_PARENT, WRAP_CONTENT) are not pixels, so the measured
        // width is used as the start; a WRAP_CONTENT view 240 px wide animates from 240.
        int from = view.getLayoutParams().width < 0 ? view.getWidth() : view.getLayoutParams().width;
        animator = ValueAnimator.ofInt(from, width).setDuration(300L);
        animator.addUpdateListener(a -> setWidth((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also ends the animator, so the flag stops a cancelled hide, or one
                // replaced by show(), from setting GONE.
                if (!cancelled && state == State.HIDE) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void setWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }
}
