// Stand-in for the GroMore mediation SDK (vendor AAR, not served): init state, config callbacks and the test fill switch.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    /**
     * No ad service is rebuilt, so every load fails with "no fill" unless a test sets this to true;
     * then loads succeed and shows play a placeholder ad. Nothing in the stand-ins sets it.
     */
    public static boolean testFill = false;

    /** Only a test sets this: the user skips a filled reward video instead of watching it. */
    public static boolean testSkip = false;

    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean configured = false;

    private GMMediationAdSdk() {
    }

    /** Marks the SDK configured and tells the registered config callbacks, once each, on the main thread. */
    public static void initialize(Context context, String appId) {
        configured = true;
        mainHandler.post(GMMediationAdSdk::notifyConfigLoaded);
    }

    private static void notifyConfigLoaded() {
        List<GMSettingConfigCallback> pending;
        synchronized (configCallbacks) {
            pending = new ArrayList<>(configCallbacks);
            configCallbacks.clear();
        }
        for (GMSettingConfigCallback callback : pending) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configured;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (configCallbacks) {
            if (!configCallbacks.contains(callback)) {
                configCallbacks.add(callback);
            }
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (configCallbacks) {
            configCallbacks.remove(callback);
        }
    }

    /** Ads are answered when loaded, so there is nothing to fetch ahead of time. */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}
