// Stand-in for the GroMore mediation SDK (vendor AAR, not served): a native ad loader that fills only when GMMediationAdSdk.testFill is set.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the slot and fills from GMMediationAdSdk.testFill alone, always with exactly one
     * GMNativeAd, where the real SDK requests ads from its ad networks.
     */
    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        final boolean fill = GMMediationAdSdk.testFill;
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (fill) {
                callback.onAdLoaded(Collections.singletonList(new GMNativeAd(activity)));
            } else {
                callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill: " + adUnitId));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
