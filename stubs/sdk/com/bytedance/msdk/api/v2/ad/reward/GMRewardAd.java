// Stand-in for the GroMore mediation SDK (vendor AAR, not served): a reward video that fills only when GMMediationAdSdk.testFill is set.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private GMAdSlotRewardVideo slot;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        this.slot = slot;
        final boolean fill = GMMediationAdSdk.testFill;
        handler.post(() -> {
            if (!fill) {
                if (callback != null) {
                    callback.onRewardVideoLoadFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no fill: " + adUnitId));
                }
                return;
            }
            ready = true;
            if (callback != null) {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Plays no video and ignores the activity; the skip or completion callbacks and
     * onRewardedAdClosed follow on the next main-loop turn instead of after real playback.
     */
    public void showRewardAd(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onRewardedAdShowFail(new AdError(AdError.ERROR_CODE_NOT_READY, "reward ad not ready: " + adUnitId));
            }
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onRewardedAdShow();
        }
        final RewardItem reward = slot != null
                ? new RewardItem(slot.getRewardName(), slot.getRewardAmount())
                : new RewardItem(null, 0);
        final boolean skip = GMMediationAdSdk.testSkip;
        handler.post(() -> {
            if (listener != null) {
                if (skip) {
                    listener.onSkippedVideo();
                } else {
                    listener.onVideoComplete();
                    listener.onRewardVerify(reward);
                }
                listener.onRewardedAdClosed();
            }
        });
    }
}
