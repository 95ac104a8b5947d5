// Stand-in for the GroMore mediation test tool (vendor AAR, not served): callable, shows nothing.
package com.bytedance.mtesttools.api;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

public class TTMediationTestTool {
    private TTMediationTestTool() {
    }

    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    public static void launchTestTools(Context context, ImageCallBack callBack) {
        Log.d("TTMediationTestTool", "launchTestTools: the test tool is not available in this build");
    }
}
