/*
 * Loads and shows rewarded video ads through the mediation SDK as a process-wide singleton, keyed
 * by ad id. show checks the global showing flag, the reward switch and the id, then either shows a
 * ready cached ad or starts a load with needShow set so the load callback shows it, waiting first
 * for SDK config if needed. Per-id entries in states and cachedAds move to LOADING on request and
 * LOADED on success, and notifyFinished resets them to INIT with a null ad. Show events fan out to
 * every listener in callbacks and then to the one-shot callback, which notifyFinished clears.
 */
package app.ads.mediation.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.mediation.LoadStatus;
import app.ads.mediation.RewardResult;
import app.ads.topon.manager.PreloadManager;
import app.ads.topon.manager.TopOnManager;

public class RewardManager {
    /**
     * Only one config wait is registered: while this is non-null, a loadCheckConfig call made
     * before config loads registers nothing and that request is dropped.
     */
    public ConfigLoadCallback  configCallback;
    /**
     * Holds the most recent load's callback whatever its id, so show can set needShow on a load
     * already in progress.
     */
    public RewardLoadCallback  loadCallback;
    /**
     * One-shot listener set by showWithCallback; it gets the same events as callbacks and is
     * cleared by notifyFinished.
     */
    public RewardCallback      callback;
    /**
     * Long-lived listeners; this class only iterates them, so callers add and remove entries
     * themselves.
     */
    public final List<RewardCallback>               callbacks = new ArrayList<>();
    /**
     * An id with no entry reads as null, which show treats like INIT and loads.
     */
    public final HashMap<String, LoadStatus>        states    = new HashMap<>();
    /**
     * notifyFinished stores null rather than removing the key, so a finished id reads as having no
     * cached ad.
     */
    public final HashMap<String, GMRewardAd> cachedAds = new HashMap<>();

    /**
     * The instance is built on first access to this holder through JVM class initialization, and
     * the constructor reads rewardIds at that moment.
     */
    public static class InstanceHolder {
        private static final RewardManager INSTANCE = new RewardManager();

        public static RewardManager get() {
            return INSTANCE;
        }
    }

    public static RewardManager getInstance() {
        return InstanceHolder.get();
    }

    public interface RewardCallback {
        void onShown(String id);
        void onFinished(String id, RewardResult status);
        void onRewarded();
        void onRewardClick();
    }

    /**
     * The callback is stored before show, so the early SUCCESS paths for a disabled switch or an
     * empty id still reach it; if an ad is already showing it stays set without being notified.
     */
    public void showWithCallback(Activity act, RewardCallback cb) {
        this.callback = cb;
        show(act, this.getDefaultAdId());
    }

    public void show(Activity act, String adId) {
        // TopOnManager.adShowing is true from onRewardedAdShow until notifyFinished, and a show
        // during that time returns without notifying anyone.
        if (TopOnManager.adShowing) {
            Log.d("TO-RewardManager", "show: 已经有广告展示了，就不需要再进行展示了！！");
            return;
        }
        // A disabled switch finishes with SUCCESS rather than ERROR, so callers carry on without
        // an ad.
        if (!TopOnManager.getInstance().isRewardEnabled()) {
            Log.d("TO-RewardManager", "preload: reward 开关未开");
            notifyFinished(adId, RewardResult.SUCCESS);
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            Log.d("TO-RewardManager", "show: 广告 id 为空");
            notifyFinished(adId, RewardResult.SUCCESS);
            return;
        }
        LoadStatus    status = states.get(adId);
        GMRewardAd cacheAd = cachedAds.get(adId);
        // A second show during a load starts no new request; it marks the pending load to show
        // when it completes.
        if (status == LoadStatus.LOADING) {
            Log.d("TO-RewardManager", "preload: 当前正在请求");
            if (loadCallback != null) {
                loadCallback.needShow = true;
            }
            return;
        }
        // Without a ready ad, for example after notifyFinished has nulled the entry, a fresh load
        // with needShow true follows.
        if (cacheAd != null && cacheAd.isReady()) {
            showInternal(act, cacheAd, adId);
        } else {
            loadCheckConfig(act, adId, true);
        }
    }

    private void showInternal(Activity act, GMRewardAd ad, String adId) {
        if (ad == null) return;
        Log.d("TO-RewardManager", "showInternal: ");
        // A new listener per show resets skipped to false for each playback.
        ad.setRewardAdListener(new RewardAdListener(adId, ad));
        ad.showRewardAd(act);
    }

    private void loadCheckConfig(Activity act, String id, boolean needShow) {
        Log.d("TO-RewardManager", "loadCheckConfig: " + "configLoadSuccess: " + GMMediationAdSdk.configLoadSuccess());
        // When config is not yet loaded, the load is deferred until ConfigLoadCallback.configLoad
        // calls loadAd.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(act, id, needShow);
        } else if (configCallback == null) {
            configCallback = new ConfigLoadCallback(act, id, needShow);
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadAd(Activity act, String adId, boolean needShow) {
        // status and cacheAd are only logged; a new ad object is always created and replaces any
        // cached one.
        LoadStatus    status = states.get(adId);
        GMRewardAd cacheAd = cachedAds.get(adId);
        Log.d("TO-RewardManager", "load: " + "status: " + status + ", cacheAd: " + cacheAd);

        // LOADING is recorded before the request so a show arriving meanwhile waits on this load
        // instead of starting another.
        states.put(adId, LoadStatus.LOADING);
        GMRewardAd rewardedVideoAd = new GMRewardAd(act, adId);
        loadCallback = new RewardLoadCallback(act, adId, needShow, rewardedVideoAd);
        rewardedVideoAd.loadAd(PreloadManager.createRewardVideoSlot(), loadCallback);
        cachedAds.put(adId, rewardedVideoAd);

    }

    private void notifyFinished(String adId, RewardResult result) {
        Log.d("TO-RewardManager", "finish: id: " + adId + ", status: " + result + ", callback size: " + callbacks.size());

        // Clearing the flag here lets the next show proceed after a close, a show failure or a
        // failed load.
        TopOnManager.adShowing = false;

        cachedAds.put(adId, null);
        states.put(adId, LoadStatus.INIT);

        // Long-lived listeners are notified before the one-shot callback, which is then dropped so
        // it fires once.
        if (!callbacks.isEmpty()) {
            for (RewardCallback cb : callbacks) {
                cb.onFinished(adId, result);
            }
        }
        if (callback != null) {
            callback.onFinished(adId, result);
        }
        callback = null;
    }

    private String getDefaultAdId() {
        List<String> ids   = TopOnManager.getInstance().rewardIds;
        // With no configured ids this returns an empty string, which show reports as SUCCESS
        // without loading.
        String       adId   = ids != null && !ids.isEmpty() ? ids.get(0) : "";
        if (TextUtils.isEmpty(adId)) {
            Log.e("TO-RewardManager", "getDefaultId: 请先配置广告 interstitial id");
        }
        return adId;
    }

    private class RewardLoadCallback implements GMRewardedAdLoadCallback {
        private WeakReference<Activity> activityRef;
        private GMRewardAd ad;
        /**
         * Not final: show flips it to true when a show is requested while this load is running.
         */
        private boolean needShow;
        private String adId;

        RewardLoadCallback(Activity act, String adId, boolean needShow, GMRewardAd ad) {
            this.adId = adId;
            this.needShow = needShow;
            this.activityRef = new WeakReference<>(act);
            this.ad = ad;
        }

        @Override
        public void onRewardVideoAdLoad() {
            Log.d("TO-RewardManager", "onRewardVideoAdLoad: " + "needShow: " + needShow);
            // 广告资源加载完成，可以进行展示了。
            states.put(adId, LoadStatus.LOADED);
            Activity act = activityRef.get();
            // If the activity is gone, the ad stays cached and LOADED, so a later show finds it
            // ready and plays it directly.
            if (needShow && act != null) {
                showInternal(act, ad, adId);
            }
        }

        @Override
        public void onRewardVideoLoadFail(@NonNull AdError adError) {
            Log.d("TO-RewardManager", "onRewardVideoLoadFail: ");
            // 广告资源加载失败，可以提示用户当前网络不好，稍后重试，或者做其他引导用户操作的事情。
            if (needShow) {
                notifyFinished(adId, RewardResult.ERROR);
            } else {
                cachedAds.put(adId, null);
                states.put(adId, LoadStatus.INIT);
            }
        }

        @Override
        public void onRewardVideoCached() {
            Log.d("TO-RewardManager", "onRewardVideoCached: ");
        }
    }

    private class RewardAdListener implements GMRewardedAdListener {

        private String adId;
        /**
         * Set by onSkippedVideo and cleared by onVideoComplete; onRewardedAdClosed reads it to
         * pick JUMP or SUCCESS.
         */
        private boolean skipped = false;

        RewardAdListener(String adId, GMRewardAd ad) {
            this.adId = adId;
        }

        @Override
        public void onRewardedAdShow() {
            Log.d("TO-RewardManager", "onRewardedAdShow: ");
            // 广告的展示回调
            if (!callbacks.isEmpty()) {
                for (RewardCallback cb : callbacks) {
                    cb.onShown(adId);
                }
            }
            if (callback != null) {
                callback.onShown(adId);
            }
            TopOnManager.adShowing = true;
        }

        @Override
        public void onRewardClick() {
            Log.d("TO-RewardManager", "onRewardClick: ");
            //广告的点击回调
            if (!callbacks.isEmpty()) {
                for (RewardCallback cb : callbacks) {
                    cb.onRewardClick();
                }
            }
            if (callback != null) {
                callback.onRewardClick();
            }
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d("TO-RewardManager", "onRewardedAdClosed: " + "isJump: " + skipped);

            // Example: a skip and then a close gives JUMP, while a skip followed by a full play
            // and a close gives SUCCESS.
            if (skipped) {
                notifyFinished(adId, RewardResult.JUMP);
            } else {
                notifyFinished(adId, RewardResult.SUCCESS);
            }
        }

        @Override
        public void onVideoComplete() {
            Log.d("TO-RewardManager", "onVideoComplete: ");
            skipped = false;
        }

        @Override
        public void onVideoError() {
            Log.d("TO-RewardManager", "onVideoError: ");
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {
            Log.d("TO-RewardManager", "onRewardVerify: ");
            // Reward verification fans out to all listeners just as show and click events do.
            if (!callbacks.isEmpty()) {
                for (RewardCallback cb : callbacks) {
                    cb.onRewarded();
                }
            }
            if (callback != null) {
                callback.onRewarded();
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.d("TO-RewardManager", "onSkippedVideo: ");
            // 视频播放被跳过的回调
            skipped = true;
        }

        @Override
        public void onRewardedAdShowFail(@NonNull AdError adError) {
            Log.d("TO-RewardManager", "onRewardedAdShowFail: " + adError);
            // 广告展示失败的回调
            notifyFinished(adId, RewardResult.ERROR);
        }
    }

    private class ConfigLoadCallback implements GMSettingConfigCallback {

        private WeakReference<Activity> activityRef;
        private boolean needShow;
        private String adId;

        ConfigLoadCallback(Activity act, String id, boolean needShow) {
            this.adId = id;
            this.needShow = needShow;
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void configLoad() {
            Log.d("TO-RewardManager", "configLoad: ");
            // SDK 配置拉取完毕
            Activity act = activityRef.get();
            // If the activity has been collected, no load starts.
            if (act != null) {
                loadAd(act, this.adId, needShow);
            }
        }
    }

    /**
     * Ids present in rewardIds at construction start as INIT; ids added later have no entry until
     * they are first loaded.
     */
    private RewardManager() {
        List<String> ids = TopOnManager.getInstance().rewardIds;
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids) {
                states.put(id, LoadStatus.INIT);
            }
        }
    }
}
