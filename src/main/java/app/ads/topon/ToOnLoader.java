package app.ads.topon;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the ad mediation SDK for the app id; the SDK then loads its config and the ad managers
 * wait for it (GMMediationAdSdk.configLoadSuccess).
 */
public class ToOnLoader {
    public static void init(Context context, String appId, String channel, String tag) {
        Log.d("TO-ToOnLoader", "init: appId: " + appId + ", channel: " + channel + ", " + tag);
        GMMediationAdSdk.initialize(context, appId);
    }
}
