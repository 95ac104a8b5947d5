/*
 * Logs each ad show and click at debug level under one tag, with the ad type and the ad info's
 * string form.
 */
package app.feature.common.report;

import android.util.Log;

import app.lib.model.AdType;

/** Ad statistics: records each ad shown and clicked. */
public class AdReporter {
    public static void onAdShow(Object page, Object adInfo, AdType type) {
        // String concatenation prints a null ad info or type as "null" instead of throwing.
        Log.d("AdReport::", "show " + type + ": " + adInfo);
    }

    public static void onAdClick(Object adInfo, AdType type) {
        Log.d("AdReport::", "click " + type + ": " + adInfo);
    }
}
