/*
 * Loads and shows a splash ad through the mediation SDK and reports each outcome to one
 * SplashListener. showOrLoad shows an ad that is already ready, or else goes to loadSplashAd,
 * which waits for the SDK config before show builds a new GMSplashAd, loads it into the container
 * and shows it when loading succeeds and mNeedShow is set. The config wait is a
 * ConfigRetryCallback that fires on the SDK's config callback or after a 10 second timer,
 * whichever comes first. The SDK callbacks become onResult(SUCCESS, ERROR or JUMP), onClick,
 * onShow and onLoadSuccess, and mHasJump links skip to dismiss. destroy releases the ad, drops the
 * listener and cancels a pending config wait.
 */
package app.ads.AppRouter.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.lang.ref.WeakReference;

import app.ads.mediation.RewardResult;
import app.ads.topon.manager.PreloadManager;
import app.ads.topon.manager.TopOnManager;

public class SplashManager {

    /**
     * Replaced by every show call; showOrLoad reuses it only while isReady() is true.
     */
    public GMSplashAd splashAd;
    /**
     * Once set, loadSplashAd registers no further callback while this field holds one, even after
     * that callback has already fired.
     */
    public GMSettingConfigCallback configCallback;
    /**
     * Set to true by onAdSkip and to false by onAdShow; onAdDismiss reports SUCCESS only while it
     * is false.
     */
    public boolean mHasJump = false;
    public SplashListener listener;
    public Object currentAd;
    /**
     * Decides whether a loaded ad is shown and whether load failures or timeouts reach the
     * listener; showOrLoad sets it back to true.
     */
    public boolean mNeedShow = true;

    /**
     * These static accessors are what the anonymous SDK callbacks in show use to read and write
     * this manager's fields.
     */
    public static boolean getNeedShow(SplashManager manager) {
        return manager.mNeedShow;
    }

    public static Object setCurrentAd(SplashManager manager, Object data) {
        manager.currentAd = data;
        return data;
    }

    public static boolean getHasJump(SplashManager manager) {
        return manager.mHasJump;
    }

    public static SplashListener getListener(SplashManager manager) {
        return manager.listener;
    }

    public static boolean setHasJump(SplashManager manager, boolean hasJump) {
        manager.mHasJump = hasJump;
        return hasJump;
    }

    public static GMSplashAd getSplashAd(SplashManager manager) {
        return manager.splashAd;
    }

    public static void startShow(SplashManager manager, Activity activity, ViewGroup container) {
        manager.show(activity, container);
    }

    /**
     * Reuses the current ad only if the SDK says it is ready; a null, unloaded or used ad leads to
     * a fresh load.
     */
    public void showOrLoad(Activity activity, ViewGroup container ) {
        mNeedShow = true;
        if (splashAd != null && splashAd.isReady()) {
            splashAd.showAd(container);
        }else {
            loadSplashAd(activity,container);
        }
    }

    /**
     * 加载开屏广告实例
     */
    public void loadSplashAd(Activity activity ,ViewGroup container) {

        Log.d("TO-SplashManager", "loadCheckConfig: configLoadSuccess: " + GMMediationAdSdk.configLoadSuccess());
        // When splash ads are disabled, SUCCESS is reported at once and no ad is loaded.
        if (!TopOnManager.getInstance().isSplashEnabled()) {
            if (listener != null) {
                listener.onResult(RewardResult.SUCCESS);
            }
            return;
        }

        // With the config already loaded, show runs at once; otherwise the ad request waits for
        // ConfigRetryCallback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            show(activity, container);
        } else {
            if (configCallback == null) {
                configCallback = new ConfigRetryCallback(activity, container);
                GMMediationAdSdk.registerConfigCallback(configCallback);
            }
        }
    }

    /**
     * Holds the activity and container weakly, so a pending config wait does not keep them alive;
     * if either is collected, configLoad shows nothing.
     */
    public class ConfigRetryCallback implements GMSettingConfigCallback {
        public WeakReference<Activity> activityRef;
        public WeakReference<ViewGroup> groupRef;

        public ConfigRetryCallback(Activity activity, ViewGroup container) {
            activityRef = new WeakReference<>(activity);
            groupRef = new WeakReference<>(container);
            // Java runs field initializers before the constructor body, so handler exists here.
            // Message 1 after 10000 ms makes handleMessage call configLoad even if the SDK never
            // reports its config.
            handler.sendEmptyMessageDelayed(1, 10000);
        }

        /**
         * Bound to the main looper, so on the timer path configLoad and show run on the main
         * thread.
         */
        public Handler handler =new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                Log.d("TO-SplashManager", "handleMessage: msg: " + msg.what);
                configLoad();
            }
        };
        @Override
        public void configLoad() {
            Log.d("TO-SplashManager", "configLoad: ");
            Activity activity = activityRef.get();
            ViewGroup container = groupRef.get();
            // This cancels the pending timer when the SDK callback arrives first, and the SDK
            // callback when the timer fires first, so show runs once.
            handler.removeMessages(1);
            GMMediationAdSdk.unregisterConfigCallback(this);
            // When a reference has been cleared, no ad is loaded and the listener gets no result.
            if (activity != null && container != null) {
                show(activity, container);
            }
        }
    }

    /**
     * The cast relies on configCallback holding a ConfigRetryCallback, the only type loadSplashAd
     * assigns to it. Removing message 1 stops the timer from calling show after teardown.
     */
    public void destroy() {
        if (splashAd != null) splashAd.destroy();
        listener = null;
        if (configCallback != null) {
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
            ((ConfigRetryCallback) configCallback).handler.removeMessages(1);
        }
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the enabled flag again because ConfigRetryCallback can reach this method up to 10
     * seconds after loadSplashAd checked it.
     */
    public final void show(Activity activity, ViewGroup container ) {
        Log.d("TO-SplashManager", "show: id: " + TopOnManager.getInstance().splashId);
        if (!TopOnManager.getInstance().isSplashEnabled()) {
            if (listener != null) {
                listener.onResult(RewardResult.SUCCESS);
            }
            return;
        }
        splashAd = new GMSplashAd(activity, TopOnManager.getInstance().splashId);
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                Log.d("TO-SplashManager", "onAdClicked: ");
                // Every callback records the splash ad as currentAd, which getCurrentAd
                // returns.
                currentAd = getSplashAd(SplashManager.this);
                if (getListener(SplashManager.this) != null) getListener(SplashManager.this).onClick();
            }

            @Override
            public void onAdShow() {
                Log.d("TO-SplashManager", "onAdShow: ");
                currentAd = getSplashAd(SplashManager.this);
                if (getListener(SplashManager.this) != null) getListener(SplashManager.this).onShow();
                // Clears any skip left from an earlier display, so this display's dismiss can
                // report SUCCESS.
                setHasJump(SplashManager.this, false);
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                Log.d("TO-SplashManager", "onAdShowFail: " + adError);
                currentAd = getSplashAd(SplashManager.this);
                if (getListener(SplashManager.this) != null) getListener(SplashManager.this).onResult(RewardResult.ERROR);
            }

            @Override
            public void onAdSkip() {
                Log.d("TO-SplashManager", "onAdSkip: ");
                currentAd = getSplashAd(SplashManager.this);
                if (getListener(SplashManager.this) != null) {
                    getListener(SplashManager.this).onResult(RewardResult.JUMP);
                }
                // Set after JUMP is reported, so a later onAdDismiss stays silent. A skipped ad
                // gives JUMP only; an ad that runs to its end gives SUCCESS on dismiss.
                setHasJump(SplashManager.this, true);
            }

            @Override
            public void onAdDismiss() {
                Log.d("TO-SplashManager", "onAdDismiss: mHasJump: " + getHasJump(SplashManager.this));
                currentAd = getSplashAd(SplashManager.this);
                if (!getHasJump(SplashManager.this)) {
                    if (getListener(SplashManager.this) != null) getListener(SplashManager.this).onResult(RewardResult.SUCCESS);
                }
            }
        });
        Log.d("TO-SplashManager", "show: view width: "+container.getWidth()+", height: "+container.getHeight() );
        // The slot is built from the container, whose width and height are logged just above.
        GMAdSlotSplash splashSlot = PreloadManager.createSplashSlot(container);
        splashAd.loadAd(splashSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                Log.d("TO-SplashManager", "onSplashAdLoadSuccess: mNeedShow: " + getNeedShow(SplashManager.this));
                currentAd = getSplashAd(SplashManager.this);
                // The ad is shown before onLoadSuccess is called, and onLoadSuccess is called
                // whether or not mNeedShow allowed showing.
                if (getNeedShow(SplashManager.this)) getSplashAd(SplashManager.this).showAd(container);
                if (getListener(SplashManager.this) != null) getListener(SplashManager.this).onLoadSuccess();
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                Log.d("TO-SplashManager", "onSplashAdLoadFail: " + adError + ", mNeedShow: " + getNeedShow(SplashManager.this));
                currentAd = getSplashAd(SplashManager.this);
                // With mNeedShow false, a load failure is only logged and the listener receives no
                // ERROR.
                if (getListener(SplashManager.this) != null && getNeedShow(SplashManager.this)) getListener(SplashManager.this).onResult(RewardResult.ERROR);
            }

            @Override
            public void onAdLoadTimeout() {
                Log.d("TO-SplashManager", "onAdLoadTimeout: mNeedShow: " + getNeedShow(SplashManager.this));
                currentAd = getSplashAd(SplashManager.this);
                if (getListener(SplashManager.this) != null && getNeedShow(SplashManager.this)) getListener(SplashManager.this).onResult(RewardResult.ERROR);
            }
        });
    }

    /**
     * onResult carries the final outcome: SUCCESS when dismissed without a skip or when splash ads
     * are disabled, JUMP on skip, ERROR on a load failure, a timeout or a show failure.
     */
    public interface SplashListener {
        void onResult(RewardResult result);
        void onClick();
        void onShow();
        void onLoadSuccess();
    }

    /**
     * Holds null until the first SDK callback for an ad has run.
     */
    public Object getCurrentAd() {
        return currentAd;
    }
}
