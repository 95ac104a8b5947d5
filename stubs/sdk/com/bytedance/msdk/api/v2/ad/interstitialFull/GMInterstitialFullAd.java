// Stand-in for the GroMore mediation SDK (vendor AAR, not served): a full-screen interstitial that fills only when GMMediationAdSdk.testFill is set.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the slot and requests nothing from any ad network, unlike the mediation SDK. The
     * result is fixed by GMMediationAdSdk.testFill as read at call time, and it arrives later on
     * the main looper.
     */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        final boolean fill = GMMediationAdSdk.testFill;
        handler.post(() -> {
            if (!fill) {
                if (callback != null) {
                    callback.onInterstitialFullLoadFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill: " + adUnitId));
                }
                return;
            }
            ready = true;
            if (callback != null) {
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialFullShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "interstitial ad not ready: " + adUnitId));
            }
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onInterstitialFullClosed();
            }
        });
    }
}
