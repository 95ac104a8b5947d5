package core.anim.transition.listener;

/** Hears a transition's frames and its end. */
public abstract class AnimationCallback {
    /** Each frame of a value animation: the property's name and its new value. */
    public void onUpdate(Object target, String property, float value) {
    }

    /** The transition reached its end state; token is the state's tag or the property's name. */
    public void onComplete(Object token) {
    }
}
