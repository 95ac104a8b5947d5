/*
 * Loads one native feed ad for an activity through the mediation SDK and passes the first ad
 * returned to the caller's NativeAdLoadedListener. loadAdWithCallback stores the ad unit id and
 * loads right away if the SDK config is ready. Otherwise it registers configCallback, so that
 * loadAd runs once the config arrives. The delivered ad is kept in loadedAd. destroy releases the
 * SDK ad object, drops the activity and unregisters the config callback.
 */
package app.ads.topon.nativead;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

import app.ads.topon.manager.PreloadManager;

public class NativeAdManager {

    public Activity activity;
    public GMUnifiedNativeAd nativeAd;

    public interface NativeAdInteractionListener {
        void onRenderSuccess(float width, float height);

        void onAdClicked();

        void onAdShow();
    }

    public static NativeAdLoadedListener getListener(NativeAdManager manager) {
        return manager.listener;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(GMNativeAd ad);
    }

    /**
     * Only the first ad in the list is stored and passed on, and only when a listener is set. With
     * a null listener the ads are dropped and loadedAd keeps its old value. A failed load is only
     * logged, and the listener gets no call.
     */
    public GMNativeAdLoadCallback loadCallback = new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull List<GMNativeAd> list) {
            Log.d("TO-NativeManager", "onAdLoaded: ");
            if (list != null && list.size() > 0) {
                Log.d("TO-NativeManager", "onAdLoaded: " + list.size());
                if (NativeAdManager.getListener(NativeAdManager.this) != null) {
                    NativeAdManager.setLoadedAd(NativeAdManager.this, list.get(0));
                    NativeAdManager.getListener(NativeAdManager.this).onNativeAdLoaded(list.get(0));
                }
            }
        }

        @Override
        public void onAdLoadedFail(@NonNull AdError adError) {
            Log.d("TO-NativeManager", "onAdLoadedFail: " + adError.message);
        }
    };

    public Object loadedAd;

    /**
     * Returns its argument, so the store can be used inline.
     */
    public static Object setLoadedAd(NativeAdManager manager, Object loadedAd) {
        manager.loadedAd = loadedAd;
        return loadedAd;
    }

    public Object getLoadedAd() {
        return loadedAd;
    }

    public NativeAdLoadedListener listener;
    public String adUnitId;

    public NativeAdManager(Activity activity, NativeAdLoadedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public GMSettingConfigCallback configCallback = () -> {
        onConfigLoaded();
    };

    private void onConfigLoaded() {
        Log.d("TO-NativeManager", "configLoad: ");
        loadAd();
    }

    /**
     * Both branches end in loadAd, which reads adUnitId, so the id is saved first. A later call
     * also changes the id used by a load that is still waiting for the config.
     */
    public void loadAdWithCallback(String adUnitId) {
        this.adUnitId = adUnitId;
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            Log.d("TO-NativeManager", "loadAdWithCallback: config not loaded, waiting for config loaded");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * After this, activity is null, so any further loadAd call returns before creating an ad.
     */
    public void destroy() {
        Log.d("TO-NativeManager", "destroy: ");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        activity = null;
        loadCallback = null;
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
    }

    /**
     * Each call creates a new ad object and a new slot. nativeAd then points to the new object,
     * which is the one destroy releases.
     */
    public final void loadAd() {
        Log.d("TO-NativeManager", "loadAd: id: " + adUnitId);
        if (activity == null) {
            return;
        }
        nativeAd = new GMUnifiedNativeAd(activity, adUnitId);
        GMAdSlotNative slotNative = PreloadManager.createNativeSlot();
        nativeAd.loadAd(slotNative, loadCallback);
    }
}
