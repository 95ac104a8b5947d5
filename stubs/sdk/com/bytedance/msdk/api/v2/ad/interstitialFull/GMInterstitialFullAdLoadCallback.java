// Stand-in for the GroMore mediation SDK (vendor AAR, not served): full-screen interstitial load callbacks.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullCached();

    void onInterstitialFullAdLoad();

    void onInterstitialFullLoadFail(AdError adError);
}
