package app.lib.common.base;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Base of every page fragment. Its host activity forwards back, key and new-intent events to the
 * handle* hooks; the view is set up through initView, initListener and initData.
 */
public abstract class ModuleFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract boolean usesEventBus();

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /** Returns true when the fragment consumed the back press. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void handleNewIntent(Intent intent) {
    }

    /** Closes the page: the host activity finishes. */
    public void finishPage() {
        requireActivity().finish();
    }
}
