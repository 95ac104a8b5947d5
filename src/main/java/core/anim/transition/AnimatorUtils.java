package core.anim.transition;

import java.util.Map;
import java.util.WeakHashMap;

/** Entry point for value animations: animatorOf(target) gives the target's one controller. */
public class AnimatorUtils {
    private static final Map<Object, AnimatorController> controllers = new WeakHashMap<>();

    public static AnimatorController animatorOf(Object target) {
        AnimatorController controller = controllers.get(target);
        if (controller == null) {
            controller = new AnimatorController(target);
            controllers.put(target, controller);
        }
        return controller;
    }

    /** Stops every animation of the target and forgets its controller. */
    public static void cancelAll(Object target) {
        AnimatorController controller = controllers.remove(target);
        if (controller != null) {
            controller.cancelAll();
        }
    }
}
