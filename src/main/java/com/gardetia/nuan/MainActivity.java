/*
 * Hosts the home screen in a single activity and ties background music and interstitial ads to its
 * lifecycle. initData restores music from the stored "music_status" flag, subscribes to app
 * foreground and background changes, and registers an interstitial listener that logs results and
 * reports shows and clicks. onDestroy undoes each of these steps and clears the static
 * adsInitialized flag. Coming back to the foreground refreshes music and may open SplashActivity
 * tagged "main", while a new intent tagged "splash" shows the default interstitial. Back presses
 * go through a confirmation dialog before the activity finishes.
 */
package com.gardetia.nuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import kotlin.Unit;

import com.gardetia.nuan.home.fragment.HomeFragment;
import com.calsalix.lib_common.base.BaseFragmentActivity;
import com.tencent.mmkv.MMKV;

import app.module.main.common.config.AppConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;

import app.feature.common.ui.dialog.AlertDialogFactory;
import core.app.main.util.music.MusicManager;
import app.feature.common.report.AdReporter;
import app.ads.mediation.RewardResult;
import app.ads.topon.manager.TopOnManager;
import app.ads.mediation.interstitial.InterstitialManager;
import app.lib.common.base.ModuleFragment;
import app.lib.model.AdType;

public class MainActivity extends BaseFragmentActivity implements Utils.OnAppStatusChangedListener {
    private static final String TAG = "MainActivity::";

    /**
     * Static flag that is true from initData until onDestroy.
     */
    public static boolean adsInitialized;

    /**
     * Kept in a field so onDestroy can remove this exact instance from the InterstitialManager
     * singleton; the anonymous listener holds a reference to this activity, so the singleton would
     * otherwise keep it alive.
     */
    public InterstitialManager.Listener interstitialListener;

    /**
     * Callback for the back-press dialog: only a true answer finishes the activity, and false
     * leaves it open.
     */
    private Unit onExitConfirmed(Boolean confirmed) {
        if (confirmed) {
            finish();
        }
        return null;
    }

    @Override
    public ModuleFragment createFragment() {
        return new HomeFragment();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        adsInitialized = true;

        // The key defaults to false, so music plays only when the flag was stored as true.
        boolean musicStatus = MMKV.defaultMMKV().decodeBool("music_status", false);
        if (musicStatus) {
            MusicManager.getInstance().play();
        }
        // Makes onForeground and onBackground fire on app-level transitions; the matching
        // unregister call is in onDestroy.
        AppUtils.registerAppStatusChangedListener(this);

        InterstitialManager.getInstance().addListener(interstitialListener = new InterstitialManager.Listener() {

            @Override
            public void onResult(String adId, RewardResult result) {
                Log.w(TAG, "onInterstitialFinish: interstitialTime: " + AppConfig.interstitialDelayMillis);
            }

            @Override
            public void onShow(String adId) {
                // Reports use the manager's current ad at callback time, not the adId argument.
                AdReporter.onAdShow(null, InterstitialManager.getInstance().getCurrentAd(), AdType.INTERSTITIAL);
            }

            @Override
            public void onClick() {
                AdReporter.onAdClick(InterstitialManager.getInstance().getCurrentAd(), AdType.INTERSTITIAL);
            }
        });

        Log.d(TAG, "initData: interstitialTime: " + AppConfig.interstitialDelayMillis);
    }

    @Override
    public void onForeground(Activity lastActivity) {
        Log.d(TAG, "onForeground: " + lastActivity.getClass().getSimpleName());
        MusicManager.getInstance().refresh();

        // Each return to the foreground with splash enabled shows a splash screen over this
        // activity, and the "main" extra records where it was launched from.
        if (TopOnManager.getInstance().isSplashEnabled()) {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            intent.putExtra("source_form", "main");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarLightMode(this, true);
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors initData, and super.onDestroy runs last, after listeners are detached
        // and music is released.
        AppUtils.unregisterAppStatusChangedListener(this);
        InterstitialManager.getInstance().removeListener(interstitialListener);
        MusicManager.getInstance().release();
        adsInitialized = false;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // TextUtils.equals treats a missing extra (null) as not equal, so only a relaunch tagged
        // "splash" shows the interstitial, and not while the activity is finishing.
        if (TextUtils.equals(intent.getStringExtra("source_form"), "splash") && !isFinishing()) {
            InterstitialManager.getInstance().showDefault(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the activity closes only through
        // onExitConfirmed.
        AlertDialogFactory.INSTANCE.createWarningDialog(this, "确定要离开吗？"
                , isOk -> onExitConfirmed(isOk));


    }

    @Override
    public void onBackground(Activity lastActivity) {
        Log.d(TAG, "onBackground: " + lastActivity.getClass().getSimpleName());
        // Music pauses while the app is in the background and is refreshed again in onForeground.
        MusicManager.getInstance().pause();
    }
}
