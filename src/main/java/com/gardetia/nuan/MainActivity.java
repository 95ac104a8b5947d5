package com.gardetia.nuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import callback.ExitDialogResult;

import com.gardetia.nuan.home.fragment.HomeFragment;
import com.calsalix.lib_common.base.BaseFragmentActivity;
import com.tencent.mmkv.MMKV;

import app.module.main.common.config.AppConfig;
import modules.app.feature.support.common.AdHelper;
import modules.app.feature.support.music.BaseList;
import modules.app.feature.router.AppRouter;
import modules.base.ad.helper.AdManager;
import modules.base.ad.helper.AdCallbacks;
import modules.base.ad.helper.AdListener;
import modules.ads.mediation.RewardResult;
import app.ads.topon.manager.TopOnManager;
import app.ads.mediation.interstitial.InterstitialManager;
import modules.ads.mediation.interstitial.InterstitialListener;
import modules.ads.common.ui.ModuleFragment;
import modules.ads.type.AdType;

public class MainActivity extends BaseFragmentActivity implements AdManager.AppLifecycleListener {
    private static final String TAG = "MainActivity::";

    public static boolean adsInitialized;

    private ExitDialogResult onExitConfirmed(Boolean confirmed) {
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

        boolean musicStatus = MMKV.defaultMMKV().decodeBool("music_status", false);
        if (musicStatus) {
            BaseList.getInstance().play();
        }
        AdCallbacks.register(this);

        InterstitialManager.getInstance().addListener(new InterstitialListener() {

            @Override
            public void onResult(String adId, RewardResult result) {
                Log.w(TAG, "onInterstitialFinish: interstitialTime: " + AppConfig.launchTimeMillis);
            }

            @Override
            public void onShow(String adId) {
                AppRouter.showAd(null, InterstitialManager.getInstance().getTopActivity(), AdType.INTERSTITIAL);
            }

            @Override
            public void onClick() {
                AppRouter.openAd(InterstitialManager.getInstance().getTopActivity(), AdType.INTERSTITIAL);
            }
        });

        Log.d(TAG, "initData: interstitialTime: " + AppConfig.launchTimeMillis);
    }

    @Override
    public void onAppForeground(Activity lastActivity) {
        Log.d(TAG, "onForeground: " + lastActivity.getClass().getSimpleName());
        BaseList.getInstance().refresh();

        if (TopOnManager.getInstance().isRewardEnabled()) {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            intent.putExtra("source_form", "main");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdListener.onResumeCheck(this, true);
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
        AdCallbacks.unregister(this);
        BaseList.getInstance().release();
        adsInitialized = false;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        if (TextUtils.equals(intent.getStringExtra("source_form"), "splash") && !isFinishing()) {
            InterstitialManager.getInstance().showOnReturn(this);
        }
    }

    @Override
    public void onBackPressed() {
        AdHelper.INSTANCE.createWarningDialog(this, "确定要离开吗？"
                , isOk -> onExitConfirmed(isOk));


    }

    @Override
    public void onAppBackground(Activity lastActivity) {
        Log.d(TAG, "onBackground: " + lastActivity.getClass().getSimpleName());
        BaseList.getInstance().pause();
    }
}
