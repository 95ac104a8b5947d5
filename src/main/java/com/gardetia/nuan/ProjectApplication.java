/*
 * Sets up storage, utility helpers, per-process WebView data directories, a download library and
 * ad SDKs when the process starts, and exposes the Application through a static instance. onCreate
 * stores that instance before initComponents runs, and initSdk passes the same instance to
 * TopOnManager. initSdk copies each non-empty ad ID from an AdBean onto the TopOnManager
 * singleton.
 */
package com.gardetia.nuan;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.arialyy.aria.core.Aria;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.calsalix.lib_track.bean.AdBean;
import com.tencent.mmkv.MMKV;

import com.blankj.utilcode.util.Utils;

import app.module.main.common.config.AppConfig;
import app.ads.topon.manager.TopOnManager;
import modules.ads.common.channel.ChannelUtil;
import modules.ads.sdk.SdkInitializer;

public class ProjectApplication extends Application {
    private static final String TAG = "ProjectApplication::";

    /**
     * Null until onCreate runs, so getContext and initSdk depend on onCreate having happened
     * first.
     */
    public static ProjectApplication instance;

    public static Application getContext() {
        return instance;
    }

    public static void initSdk(AdBean adBean) {
        // Each ID starts empty and is replaced only by a non-empty bean field, so a null bean or
        // blank fields pass empty strings to the setters.
        String appId = "";
        String splashId = "";
        String rewardId = "";
        String interstitialId = "";
        String nativeId = "";

        Log.d(TAG, "initSDK: adBean: " + adBean +"");

        if (adBean != null) {
            if (!TextUtils.isEmpty(adBean.appId)) appId = adBean.appId;

            if (!TextUtils.isEmpty(adBean.splashId)) splashId = adBean.splashId;

            if (!TextUtils.isEmpty(adBean.rewardId)) rewardId = adBean.rewardId;

            if (!TextUtils.isEmpty(adBean.interstitialId)) interstitialId = adBean.interstitialId;

            if (!TextUtils.isEmpty(adBean.nativeId)) nativeId = adBean.nativeId;
        }

        TopOnManager topOnManager = TopOnManager.getInstance();
        // The manager is initialized before any placement ID is set on it.
        topOnManager.init(instance, appId, "", ChannelUtil.getChannel());
        topOnManager.setSplashId(splashId);
        topOnManager.setNativeId(nativeId);
        topOnManager.setInterstitialId(interstitialId);
        topOnManager.setRewardId(rewardId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initComponents();
    }

    public final void initComponents() {
        // Must come first, because the "agree" flag below is read through defaultMMKV.
        MMKV.initialize(this);

        Utils.init(this);

        setWebViewDataSuffix();

        Aria.init(this);

        // The stored "agree" flag, false when absent, selects which SdkInitializer entry point
        // runs.
        boolean agree = MMKV.defaultMMKV().decodeBool("agree", false);
        String initStrategyId = "";
        if (agree) {
            SdkInitializer.initWithChannel(this, initStrategyId, ChannelUtil.getChannel());
        } else {
            SdkInitializer.initWithoutChannel(this, initStrategyId, ChannelUtil.getChannel());
        }
        GlobalSetting.setPersonalizedState(0);

        AppConfig.channel = ChannelUtil.getChannel();
    }

    public final void setWebViewDataSuffix() {
        // getProcessName and setDataDirectorySuffix need API 28 or later, where WebView cannot
        // share one data directory across processes, so each secondary process gets its own
        // suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!TextUtils.equals(packageName, processName)) {     // 判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
