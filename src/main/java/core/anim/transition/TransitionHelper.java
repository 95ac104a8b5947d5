/*
 * Holds a view only to build runners; each build() returns a new TransitionRunner for that view.
 */
package core.anim.transition;

import android.view.View;

/** Entry point: createTransition(view).build() gives the view's runner. */
public class TransitionHelper {
    private final View view;

    private TransitionHelper(View view) {
        this.view = view;
    }

    public static TransitionHelper createTransition(View view) {
        return new TransitionHelper(view);
    }

    public TransitionRunner build() {
        return new TransitionRunner(view);
    }
}
