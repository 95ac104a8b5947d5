package modules.picker.lib.core.listener;

import java.util.ArrayList;

/**
 * Result of a pick, delivered on the main thread.
 */
public interface ResultCallback<T> {

    /** The picked items, in the order the gallery returned them. */
    void onResult(ArrayList<T> result);

    /** The user left the gallery without picking. */
    void onCancel();
}
