/*
 * Holds ad settings for the whole process in one shared instance: the context, the ad unit ids for
 * each format, and on/off flags, all read by PreloadManager and the native ad code. Setup is a
 * fluent chain that starts from getInstance(). init stores the context and starts the loader, and
 * the set methods then fill the ids and flags. Each isXEnabled check needs both the master flag
 * allAdEnabled (false by default) and that format's own flag (true by default), so no format
 * reports enabled until setAllAdEnabled(true) is called.
 */
package app.ads.topon.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.mtesttools.api.TTMediationTestTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.topon.ToOnLoader;
import app.ads.topon.nativead.NativeAdManager;

public class TopOnManager {
    public Context context;
    public Application application;
    public TopOnManager() {}

    // 静态内部类
    public static class InstanceHolder {
        /**
         * The JVM creates the holder's instance once, when the holder class is first used, so
         * every getInstance call returns the same object. The lint suppression covers the Context
         * that this object keeps.
         */
        @SuppressLint("StaticFieldLeak")
        public static final TopOnManager instance = new TopOnManager();

        public static TopOnManager getInstance() {
            return instance;
        }
    }

    public void showTestTools(Context context) {
        TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
            @Override
            public void loadImage(ImageView imageView, String s) {
                Toast.makeText(context, "msg: " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static boolean adShowing = false;
    public static boolean reserved = false;

    public static TopOnManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public List<NativeAdManager.NativeAdInteractionListener> listeners = new ArrayList<>();

    /**
     * Keeps the context for later use, such as createNativeSlot's dp conversions, then passes key
     * and appUniqueKey to ToOnLoader.init with a fixed last argument.
     */
    public TopOnManager init(Context context, String key, String appId, String appUniqueKey) {
        this.context = context;
        ToOnLoader.init(context, key, appUniqueKey, "111");
        return this;
    }

    /**
     * A null or empty argument leaves the current list unchanged, so setRewardId() cannot clear
     * ids. A non-empty call replaces the whole list: setRewardId("a") after setRewardId("b", "c")
     * leaves ["a"]. Duplicates are kept.
     */
    public TopOnManager setRewardId(String... ids) {
        if (ids != null && ids.length > 0) {
            rewardIds.clear();
            rewardIds.addAll(Arrays.asList(ids));
        }
        Log.d("TO-TopOnManager:", "setRewardId: " + Arrays.toString(ids));
        return this;
    }

    public TopOnManager setInterstitialId(String... ids) {
        if (ids != null && ids.length > 0) {
            interstitialIds.clear();
            interstitialIds.addAll(Arrays.asList(ids));
        }
        Log.d("TO-TopOnManager:", "setInterstitialId: " + Arrays.toString(ids));
        return this;
    }

    /**
     * Unlike the list setters, this stores null as given. PreloadManager wraps this single id in a
     * one-element list.
     */
    public TopOnManager setSplashId(String id) {
        Log.d("TO-TopOnManager:", "setSplashId: " + id);
        this.splashId = id;
        return this;
    }


    public TopOnManager setNativeId(String... ids) {
        if (ids != null && ids.length > 0) {
            nativeIds.clear();
            nativeIds.addAll(Arrays.asList(ids));
        }
        Log.d("TO-TopOnManager:", "setNativeId: " + Arrays.toString(ids));
        return this;
    }
    public boolean rewardEnabled = true;
    public boolean splashEnabled = true;
    public boolean nativeEnabled = true;
    public boolean interstitialEnabled = true;
    public List<String> rewardIds = new ArrayList<>();
    public List<String> interstitialIds = new ArrayList<>();
    public List<String> nativeIds = new ArrayList<>();
    public String splashId;
    public boolean allAdEnabled = false;

    public TopOnManager setAllAdEnabled(boolean allAdEnabled) {
        this.allAdEnabled = allAdEnabled;
        Log.d("TO-TopOnManager:", "setAllAdEnable: " + allAdEnabled);
        return this;
    }

    public TopOnManager setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
        Log.d("TO-TopOnManager:", "setNativeEnable: " + nativeEnabled);
        return this;
    }

    /**
     * With allAdEnabled false this returns false even while rewardEnabled is still true. The other
     * three checks follow the same rule.
     */
    public boolean isRewardEnabled() {
        return allAdEnabled && rewardEnabled;
    }

    public boolean isNativeEnabled() {
        return allAdEnabled && nativeEnabled;
    }

    public boolean isSplashEnabled() {
        return allAdEnabled && splashEnabled;
    }

    public boolean isInterstitialEnabled() {
        return allAdEnabled && interstitialEnabled;
    }
}
