/*
 * Builds ad-slot settings for four ad formats (splash, rewarded video, full-screen interstitial
 * and native feed) and hands them to the mediation SDK for preloading, along with the ad unit ids
 * held in the TopOnManager singleton. A caller may pass its own slots, and any slot left null is
 * filled by the matching create method. Those create methods are also called on their own, as
 * NativeAdManager does with createNativeSlot. The ids are read when preloadAd is called, so they
 * must be set on TopOnManager first. createNativeSlot reads TopOnManager's context, so init must
 * have run before it.
 */
package app.ads.topon.manager;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreloadManager {

    public static void preloadAd(Activity activity, GMAdSlotSplash splash, GMAdSlotRewardVideo reward, GMAdSlotInterstitialFull interstitialFull, GMAdSlotNative gmAdSlotNative, View containerView) {
        // Without an activity or a container, nothing is built or preloaded. The container matters
        // because the default splash slot takes its size from it.
        if (activity == null || containerView == null) {
            return;
        }
        // A non-null slot is used exactly as given. Only null slots are replaced with defaults.
        if (splash == null) {
            splash = createSplashSlot(containerView);
        }
        if (reward == null) {
            reward = createRewardVideoSlot();
        }
        if (interstitialFull == null) {
            interstitialFull = createInterstitialSlot();
        }
        if (gmAdSlotNative == null) {
            gmAdSlotNative = createNativeSlot();
        }

        Log.d("TO-PreLoadManager", "preloadAd: ");
        // 开屏视频预加载
        GMPreloadRequestInfo splashPreloadRequestInfo = new GMPreloadRequestInfo(splash,
                Collections.singletonList(TopOnManager.getInstance().splashId));
        // 激励视频预加载
        GMPreloadRequestInfo rewardVideoPreloadRequestInfo = new GMPreloadRequestInfo(reward,
                TopOnManager.getInstance().rewardIds);
        // 插全屏预加载
        GMPreloadRequestInfo interstitialFullPreloadRequestInfo = new GMPreloadRequestInfo(interstitialFull,
                TopOnManager.getInstance().interstitialIds);
        // 信息流预加载
        GMPreloadRequestInfo nativePreloadRequestInfo = new GMPreloadRequestInfo(gmAdSlotNative,
                TopOnManager.getInstance().nativeIds);
        // All four requests go into one list so that a single SDK call covers every format. If
        // splashId was never set, the splash request carries a one-element list holding null.
        List<GMPreloadRequestInfo> preloadRequestInfos = new ArrayList<>();
        preloadRequestInfos.add(splashPreloadRequestInfo);
        preloadRequestInfos.add(rewardVideoPreloadRequestInfo);
        preloadRequestInfos.add(interstitialFullPreloadRequestInfo);
        preloadRequestInfos.add(nativePreloadRequestInfo);
        GMMediationAdSdk.preload(activity, preloadRequestInfos, 2, 2);
    }

    public static void preloadAd(Activity activity, View containerView) {
        preloadAd(activity, null, null,
                null, null, containerView);
    }

    /**
     * Sizes the splash image to the container's current pixel width and height. Falls back to 100
     * by 100 only when called directly with null, since preloadAd rejects a null container. A view
     * that has not been laid out yet reports 0, so calling this too early gives a 0 by 0 size.
     */
    public static GMAdSlotSplash createSplashSlot(View containerView) {
        int width = 100;
        int height = 100;
        if (containerView != null) {
            width = containerView.getWidth();
            height = containerView.getHeight();
        }
        return new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height)
                // 接入开屏传参
                .setTimeOut(5000)
                .setSplashPreLoad(true)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .setBidNotify(true)
                .setSplashShakeButton(true)
                .setSplashPreLoad(true)
                .build();
    }

    /**
     * Returns a new slot on each call, with fixed reward data and a fixed user id. A caller that
     * needs a per-user id must build its own slot and pass it to preloadAd.
     */
    public static GMAdSlotRewardVideo createRewardVideoSlot() {
        return new GMAdSlotRewardVideo.Builder()
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMuted(true)
                .setVolume(0f)
                // 接入激励视频参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                // 设置视频横竖版
                .setOrientation(1)
                .build();
    }

    /**
     * The image height is computed in double as 300 * 3 / 2 = 450.0 and then cast to int, giving a
     * 300 by 450 slot.
     */
    public static GMAdSlotInterstitialFull createInterstitialSlot() {
        return new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setImageAdSize(300, (int) (300 * 3d / 2))
                .setOrientation(1)
                .build();
    }

    /**
     * Needs TopOnManager.context to be set by init first, because both dp conversions read it. The
     * logo box is 40 by 13 dp, converted to device pixels and pinned to the top-right corner. The
     * image width is the screen width in dp truncated to an int, with a height of 0. One ad is
     * requested per load, which fits NativeAdManager reading only list.get(0).
     */
    public static GMAdSlotNative createNativeSlot() {
        FrameLayout.LayoutParams layoutParamsBaidu = new FrameLayout.LayoutParams(UIUtils.dip2px(TopOnManager.getInstance().context, 40), UIUtils.dip2px(TopOnManager.getInstance().context, 13), Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParamsBaidu);
        return new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize((int) UIUtils.getScreenWidthDp(TopOnManager.getInstance().context), 0)
                .setAdCount(1)
                .setBidNotify(true)
                .build();
    }
}
