/*
 * Loads a native express ad by id through NativeAdManager and shows it inside this frame. show()
 * checks a global switch and the id, then creates or reuses the loader and asks it to load. The
 * callback given to the loader stores the GMNativeAd and calls showInternal, which attaches the
 * dislike and interaction listeners, starts rendering and swaps a freshly inflated item layout
 * into the container. On render success the express view is sized and placed in the item's inner
 * frame. Events go first to the per-call listener and then to every listener TopOnManager holds.
 */
package com.calsalix.lib_ad.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.calsalix.lib_gromore.R;

import java.util.List;

import app.ads.topon.manager.TopOnManager;
import app.ads.topon.nativead.NativeAdManager;

public class AdNativeView extends FrameLayout {

    /**
     * Null until the first show and again after detach; while non-null, later show calls reuse it.
     */
    public NativeAdManager adLoader;
    /**
     * View.inflate with this as root attaches the layout and returns the root, so this field is
     * this view itself and removeAllViews on it clears this view's own children.
     */
    public ViewGroup container;
    /**
     * Last ad delivered by the loader; showInternal does nothing while it is null.
     */
    public GMNativeAd nativeAd;
    /**
     * Overwritten on every show call, even one that then returns early, so render and click events
     * reach the most recent caller.
     */
    public NativeAdManager.NativeAdInteractionListener adListener;

    /**
     * Used for XML inflation; delegates with a default style of 0.
     */
    public AdNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        container = (ViewGroup) View.inflate(context, R.layout.fl_native_ad_view, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the loader whenever the view leaves the window; the next show creates another.
        if (adLoader != null) adLoader.destroy();
        adLoader = null;
    }

    /**
     * Returns null before the first show or after the view has left the window, otherwise whatever
     * the loader reports as loaded.
     */
    public Object getCurrentAdInfo() {
        return adLoader == null ? null : adLoader.getLoadedAd();
    }

    public void show(Activity activity, String adId, NativeAdManager.NativeAdInteractionListener listener) {
        adListener = listener;
        // With the switch off nothing is loaded and the current content stays as it is.
        if (!TopOnManager.getInstance().isNativeEnabled()) {
            Log.d("TO-AdNativeView:", "show: native 开关关闭");
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            Log.d("TO-AdNativeView:", "show: 广告 id 为空");
            return;
        }

        // The loader is created once and then reused until the view leaves the window. Its callback
        // keeps the activity from the show() call that created it.
        if (adLoader == null) {
            adLoader = new NativeAdManager(activity, ad -> onAdLoaded(activity, ad));

        }
        // A load is requested on every call, including when the loader is reused.
        adLoader.loadAdWithCallback(adId);
    }

    /**
     * 获取配置中第一个广告ID作为默认值
     */
    private String getDefaultId() {
        // Stays empty when TopOnManager has no id list or an empty one; show then logs and returns
        // without loading.
        String id = "";
        List<String> list = TopOnManager.getInstance().nativeIds;
        if (list != null && !list.isEmpty()) {
            id = list.get(0);
        }
        if (TextUtils.isEmpty(id)) {
            Log.e("TO-AdNativeView:", "getDefaultId: 请先配置广告 interstitial id");
        }
        return id;
    }

    /**
     * 展示广告
     *
     * @param adListener 广告回调
     */
    public void showWithDefaultId(Activity context, NativeAdManager.NativeAdInteractionListener adListener) {
        String adId = getDefaultId();
        this.show(context, adId, adListener);
    }

    /**
     * The activity here is the one captured when the loader was created, not necessarily the
     * latest show caller.
     */
    private void onAdLoaded(Activity activity, GMNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        showInternal(activity);
    }

    public final void showInternal(Activity activity) {
        if (this.nativeAd == null) return;
        try {
            // Not attached yet (attachToRoot false); it replaces the container's children only
            // after rendering is started below.
            View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_native_express, container, false);
            FrameLayout adContainer = adView.findViewById(R.id.iv_listitem_express);
            // The dislike menu callback is registered only for ads that support it.
            if (nativeAd.hasDislike()) {
                nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                    @Override
                    public void onShow() {
                        Log.d("TO-AdNativeView:", "onShow: ");
                    }

                    @Override
                    public void onSelected(int position, @Nullable String value) {
                        Log.d("TO-AdNativeView:", "onSelected: ");
                        // Removes the item view and hides this view; a later showInternal makes it
                        // visible again with a new item view.
                        container.removeAllViews();
                        setVisibility(GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("TO-AdNativeView:", "onCancel: ");
                    }

                    @Override
                    public void onRefuse() {
                        Log.d("TO-AdNativeView:", "onRefuse: ");
                    }
                });
            }
            nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    Log.d("TO-AdNativeView:", "onAdClick: ");
                    if (adListener != null)  adListener.onAdClicked();
                    // The per-call listener is notified before the global ones; each global
                    // listener gets every click.
                    if (!TopOnManager.getInstance().listeners.isEmpty()) {
                        for (NativeAdManager.NativeAdInteractionListener listener : TopOnManager.getInstance().listeners) {
                            listener.onAdClicked();
                        }
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d("TO-AdNativeView:", "onAdShow: ");
                    if (adListener != null)  adListener.onAdShow();
                    if (!TopOnManager.getInstance().listeners.isEmpty()) {
                        for (NativeAdManager.NativeAdInteractionListener listener : TopOnManager.getInstance().listeners) {
                            listener.onAdShow();
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d("TO-AdNativeView:", "onRenderFail: ");
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d("TO-AdNativeView:", "onRenderSuccess: " + getMeasuredWidth() + ", " + getWidth());
                    // Null when the item layout lacks the inner frame id, in which case the
                    // rendered view is never attached.
                    if (adContainer == null)  return;

                    View expressAdView = nativeAd.getExpressView();
                    // Both sizes stay MATCH_PARENT only when the ad reports width MATCH_PARENT and
                    // height WRAP_CONTENT.
                    int rendH = ViewGroup.LayoutParams.MATCH_PARENT;
                    int rendW = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Otherwise the width becomes the screen width in either branch, and the
                    // height keeps the ad's aspect ratio, e.g. a 600x300 ad on a 1080-pixel-wide
                    // screen gives 1080 x 540.
                    if (width != ViewGroup.LayoutParams.MATCH_PARENT || height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        //固定宽度，高度根据宽度比例缩放
                        rendW = getMeasuredWidth() > 0
                                ? UIUtils.getScreenWidth(getContext())
                                : UIUtils.getScreenWidth(getContext());
                        // Computed in float and truncated to whole pixels.
                        rendH = (int) (rendW * height / width);
                    }
                    if (expressAdView != null) {
                        // A view can have only one parent, so the express view is detached from
                        // any earlier one before being added here.
                        UIUtils.removeFromParent(expressAdView);
                        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(rendW, rendH);
                        adContainer.removeAllViews();
                        adContainer.addView(expressAdView, adLayoutParams);

                        // The reported size may be the MATCH_PARENT constant rather than pixels
                        // when no scaling was done.
                        if (adListener != null)  adListener.onRenderSuccess(rendW, rendH);
                        if (!TopOnManager.getInstance().listeners.isEmpty()) {
                            for (NativeAdManager.NativeAdInteractionListener listener : TopOnManager.getInstance().listeners) {
                                listener.onRenderSuccess(rendW, rendH);
                            }
                        }
                    }
                }
            });
            // Listeners are set first so the render result reaches them; rendering completes
            // through onRenderSuccess or onRenderFail.
            nativeAd.render();
            this.setVisibility(VISIBLE);
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Replaces any previous item view, so repeated loads show only the latest ad.
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
            // Any failure while building the view is only logged, and the view may be left partly
            // updated.
            Log.e("TO-AdNativeView:", "showInternal: ", e);
        }
    }
}
