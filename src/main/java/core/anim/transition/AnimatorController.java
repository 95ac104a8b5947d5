package core.anim.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import core.anim.transition.config.TransitionItem;
import core.anim.transition.listener.AnimationCallback;

/**
 * Animates named float properties of one target object, read and written through its (possibly
 * private) getName()/setName(float) pair. A new run of a property replaces the running one.
 */
public class AnimatorController {
    public final Object target;
    public final Map<String, ValueAnimator> running = new HashMap<>();
    public final Map<String, AnimationCallback> callbacks = new HashMap<>();

    public AnimatorController(Object target) {
        this.target = target;
    }

    /** Sets the property at once, stopping its animation. */
    public void setValue(String property, float value) {
        cancel(property);
        set(property, value);
    }

    /** Sets the property at once and reports the value to the item's callback. */
    public void setValue(String property, float value, TransitionItem item) {
        setValue(property, value);
        if (item.callback != null) {
            item.callback.onUpdate(target, property, value);
        }
    }

    /** Animates the property from its current value to value; the item's callback hears each frame and the end. */
    public void animateTo(String property, float value, TransitionItem item) {
        cancel(property);
        callbacks.put(property, item.callback);
        ValueAnimator animator = ValueAnimator.ofFloat(get(property), value).setDuration(item.duration);
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            set(property, v);
            AnimationCallback callback = callbacks.get(property);
            if (callback != null) {
                callback.onUpdate(target, property, v);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running.get(property) != animation) {
                    return;
                }
                running.remove(property);
                AnimationCallback callback = callbacks.get(property);
                if (!cancelled && callback != null) {
                    callback.onComplete(property);
                }
            }
        });
        running.put(property, animator);
        animator.start();
    }

    /** Stops the property's animation where it is. */
    public void cancel(String property) {
        ValueAnimator animator = running.get(property);
        if (animator != null) {
            animator.cancel();
        }
    }

    public void cancelAll() {
        for (ValueAnimator animator : running.values().toArray(new ValueAnimator[0])) {
            animator.cancel();
        }
    }

    /** The callback hears no more frames of the running animations. */
    public void removeListener(AnimationCallback callback) {
        callbacks.values().removeIf(c -> c == callback);
    }

    public float get(String property) {
        try {
            return (float) accessor("get" + capitalize(property)).invoke(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(String property, float value) {
        try {
            accessor("set" + capitalize(property), float.class).invoke(target, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Method accessor(String name, Class<?>... params) throws NoSuchMethodException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
