// Stand-in for the GroMore mediation SDK (vendor AAR, not served): a splash ad that fills only when GMMediationAdSdk.testFill is set.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    /** How long the placeholder splash stays before it is dismissed. */
    public static final long PLAY_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean ready;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the slot, so its timeout never leads to onAdLoadTimeout; whether it fills depends
     * only on GMMediationAdSdk.testFill.
     */
    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        final boolean fill = GMMediationAdSdk.testFill;
        handler.post(() -> {
            if (!fill) {
                if (callback != null) {
                    callback.onSplashAdLoadFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill: " + adUnitId));
                }
                return;
            }
            ready = true;
            if (callback != null) {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Draws a gray "AD" text view in place of a real creative and calls onAdDismiss after
     * PLAY_TIME_MS; onAdSkip is never called.
     */
    public void showAd(ViewGroup container) {
        if (!ready || container == null) {
            if (listener != null) {
                listener.onAdShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "splash ad not ready: " + adUnitId));
            }
            return;
        }
        ready = false;
        TextView adView = new TextView(container.getContext());
        adView.setText("AD");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }, PLAY_TIME_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }
}
