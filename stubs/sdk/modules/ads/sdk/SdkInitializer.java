// Stand-in for the statistics SDK's start-up (vendor SDK, not served): the full start once the user agreed to the privacy terms, a pre-start before that; it only records which one ran.
package modules.ads.sdk;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {
    /** True once the full start ran. */
    public static boolean started;

    public static void initWithChannel(Context context, String key, String channel) {
        started = true;
        Log.d("SdkInitializer", "init: channel " + channel);
    }

    public static void initWithoutChannel(Context context, String key, String channel) {
        Log.d("SdkInitializer", "preInit: channel " + channel);
    }
}
