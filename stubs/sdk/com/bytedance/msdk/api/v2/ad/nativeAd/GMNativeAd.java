// Stand-in for the GroMore mediation SDK (vendor AAR, not served): a loaded express native ad that renders a placeholder view.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    /** Size of the placeholder express view, in dp. */
    public static final int EXPRESS_WIDTH_DP = 320;
    public static final int EXPRESS_HEIGHT_DP = 180;

    private final Context context;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context) {
        this.context = context;
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a dark grey view that shows the text AD at a fixed size, unlike the mediation SDK,
     * which renders the loaded ad's own content. It then reports render success and a show at
     * once.
     */
    public void render() {
        if (expressView == null) {
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    UIUtils.dip2px(context, EXPRESS_WIDTH_DP), UIUtils.dip2px(context, EXPRESS_HEIGHT_DP)));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            });
            // A long press stands for the ad's close button: the user picks a dislike reason.
            view.setOnLongClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
                return true;
            });
            expressView = view;
        }
        if (listener != null) {
            listener.onRenderSuccess(EXPRESS_WIDTH_DP, EXPRESS_HEIGHT_DP);
            listener.onAdShow();
        }
    }

    public View getExpressView() {
        return expressView;
    }
}
