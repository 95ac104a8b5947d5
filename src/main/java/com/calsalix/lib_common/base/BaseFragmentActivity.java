/*
 * Activity base that hosts one fragment, from createFragment, in the fl_root frame of a shared
 * layout, and passes back presses, key events and new intents to it before the default handling.
 */
package com.calsalix.lib_common.base;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calsalix.lib_common.R;

import app.lib.common.base.ModuleFragment;
import app.lib.common.base.BaseActivity;

public abstract class BaseFragmentActivity extends BaseActivity {

    public ModuleFragment currentFragment;

    public abstract ModuleFragment createFragment();

    @Override
    public int getLayoutId() {
        return R.layout.layout_public_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // When this returns null no fragment is added and all forwarding below is skipped.
        currentFragment = createFragment();
        Log.d(TAG, "initView: " + currentFragment);
        if (currentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_root, currentFragment);
            // Allows the commit even after the activity state has been saved, at the cost of
            // losing it on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            // Fragment 处理了返回事件
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from the fragment consumes the key event; otherwise the activity's default
        // handling runs.
        if (currentFragment != null && currentFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentFragment != null) {
            currentFragment.handleNewIntent(intent);
        }
    }
}
