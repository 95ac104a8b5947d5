package core.anim.transition.config;

import core.anim.transition.listener.AnimationCallback;

/** How a transition runs: its length and who hears it. */
public class TransitionItem {
    public long duration = 300L;
    public AnimationCallback callback;

    public TransitionItem setCallback(AnimationCallback callback) {
        this.callback = callback;
        return this;
    }
}
