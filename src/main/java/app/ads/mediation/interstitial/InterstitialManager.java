/*
 * Runs the mediation SDK's full-screen interstitial ads, one slot per ad id. show() displays a
 * ready cached ad or requests one, first waiting for the SDK config if it has not loaded yet.
 * Per-id state lives in loadStates and adCaches: loadAd sets LOADING and a fresh ad, the load
 * callback moves the state to LOADED, and finishWithResult resets the slot to INIT and null.
 * Display events from FullAdListener reach every registered Listener, and a closed or failed
 * display ends in onResult. The static TopOnManager.adShowing flag is set when an ad appears and
 * cleared on finish, and it blocks show calls in between.
 */
package app.ads.mediation.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

import app.ads.mediation.LoadStatus;
import app.ads.mediation.RewardResult;
import app.ads.topon.manager.PreloadManager;
import app.ads.topon.manager.TopOnManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialManager {

    private static final String TAG = "TO-InterstitialManager";
    /**
     * Callbacks told of every show, click and result; addListener keeps nulls and duplicates out.
     */
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Ids missing from this map read as null, which show treats like any state other than LOADING.
     */
    private final HashMap<String, LoadStatus> loadStates = new HashMap<>();
    /**
     * Holds the ad from the moment its load starts, so an entry can be present but not ready; it
     * is set back to null after each finish or silent load failure.
     */
    private final HashMap<String, GMInterstitialFullAd> adCaches = new HashMap<>();

    public static InterstitialManager getInstance() {
        return InterstitialManager.InstanceHolder.getInstance();
    }

    /**
     * The JVM creates INSTANCE once, on the first call to getInstance.
     */
    private static class InstanceHolder {
        private static final InterstitialManager INSTANCE = new InterstitialManager();

        public static InterstitialManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Seeds every configured interstitial id as INIT; with no ids configured, both maps start
     * empty.
     */
    public InterstitialManager() {
        List<String> interstitialAdIds = TopOnManager.getInstance().interstitialIds;
        if (interstitialAdIds == null || interstitialAdIds.isEmpty()) return;
        for (String it : interstitialAdIds) {
            loadStates.put(it, LoadStatus.INIT);
        }
    }

    /**
     * A fresh FullAdListener is attached before showing, so display events carry this id and
     * activity; a null ad is ignored and no result is sent.
     */
    private void showAd(Activity activity, GMInterstitialFullAd gmInterstitialFullAd, String adId) {
        Log.d(TAG, "showInternal: " + gmInterstitialFullAd);
        if (gmInterstitialFullAd != null) {
            gmInterstitialFullAd.setAdInterstitialFullListener(new FullAdListener(activity, adId, gmInterstitialFullAd));
            gmInterstitialFullAd.showAd(activity);
            mCurrentAd = gmInterstitialFullAd;
        }
    }

    public void show(@NonNull final Activity activity,
                     final String adId) {

        // Another ad on screen makes this call return without any onResult, so a caller waiting
        // for a result gets none from it.
        if (TopOnManager.adShowing) {
            // 当前有广告展示，不再展示
            Log.d(TAG, "show: 已经有广告展示了，就不需要再进行展示了！！");
            return;
        }
        if (!TopOnManager.getInstance().isInterstitialEnabled()) {
            // 开关未开
            Log.d(TAG, "preload: interstitial 开关未开");
            // A disabled switch or an empty id reports SUCCESS at once, so callers waiting on
            // onResult carry on.
            finishWithResult(activity, adId, RewardResult.SUCCESS);
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            // adId 为空
            Log.d(TAG, "show: 广告 id 为空");
            finishWithResult(activity, adId, RewardResult.SUCCESS);
            return;
        }

        LoadStatus loadStatus = loadStates.get(adId);
        GMInterstitialFullAd cacheAd = adCaches.get(adId);
        if (loadStatus == LoadStatus.LOADING) {
            // 当前正在请求，加载完成后直接展示
            Log.d(TAG, "preload: 当前正在请求");
            // This flags the most recently created load callback, so the ad shows as soon as its
            // load succeeds, using the activity that callback was created with.
            if (loadCallback != null) {
                loadCallback.needShow = true;
            }
            return;
        }
        // A cached entry may still be loading, so isReady is checked rather than mere presence.
        if (cacheAd != null && cacheAd.isReady()) {
            showAd(activity, cacheAd, adId);
        } else {
            loadAfterConfigCheck(activity, adId, true);
        }
    }

    public void removeListener(Listener callback) {
        listeners.remove(callback);
    }

    /**
     * With no configured id, getDefaultId gives an empty string and show reports SUCCESS without
     * displaying anything.
     */
    public void showDefault(@NonNull final Activity activity) {
        show(activity, getDefaultId());
    }

    /**
     * 添加广告监听
     *
     * @param callback Listener
     */
    public void addListener(Listener callback) {
        if (callback == null) {
            return;
        }
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public Object getCurrentAd() {
        return mCurrentAd;
    }

    /**
     * Replaced by each loadAd call; show uses it to turn a background load into a load-and-show.
     */
    private LoadCallback loadCallback;

    /**
     * The last ad passed to showAd; it is not cleared when a display finishes.
     */
    private Object mCurrentAd;

    /**
     * Non-null while a registered config callback is pending; configLoad clears it.
     */
    private ConfigCallback mConfigCallback;

    private Listener mListener;

    /**
     * While a config callback is pending, later calls are dropped, so only the first request's
     * activity, id and show flag are used once the config arrives.
     */
    private void loadAfterConfigCheck(@NonNull Activity activity, String adId, boolean isShow) {
        Log.d(TAG, "loadCheckConfig: configLoadSuccess: " + GMMediationAdSdk.configLoadSuccess());
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(activity, adId, isShow);
        } else {
            if (mConfigCallback == null) {
                mConfigCallback = new ConfigCallback(activity, adId, isShow);
                GMMediationAdSdk.registerConfigCallback(mConfigCallback);
            }
        }
    }

    public interface Listener {
        void onShow(String adId);

        void onResult(String adId, RewardResult result);

        void onClick();
    }

    /**
     * One per display. isJump picks the close result: onSkippedVideo makes it JUMP, and a later
     * onVideoComplete turns it back to SUCCESS.
     */
    private class FullAdListener implements GMInterstitialFullAdListener {
        private boolean isJump = false;
        private WeakReference<Activity> activityRef;
        private String adId;

        public FullAdListener(Activity activity, String adId, GMInterstitialFullAd ad) {
            this.activityRef = new WeakReference<>(activity);
            this.adId = adId;
        }

        @Override
        public void onInterstitialFullShow() {
            Log.d(TAG, "onInterstitialFullShow: ");
            // 展示回调
            if (!listeners.isEmpty()) {
                for (Listener it : listeners) {
                    it.onShow(adId);
                }
            }
            if (mListener != null) {
                mListener.onShow(adId);
            }
            // Set after the listeners run and stays true until finishWithResult.
            TopOnManager.adShowing = true;
        }

        @Override
        public void onInterstitialFullShowFail(@NonNull AdError adError) {
            Log.d(TAG, "onInterstitialFullShowFail: " + adError);
            // 全屏广告在展示失败
            finishWithResult(activityRef.get(), adId, RewardResult.ERROR);
        }

        @Override
        public void onInterstitialFullClick() {
            Log.d(TAG, "onInterstitialFullClick: ");
            if (!listeners.isEmpty()) {
                for (Listener it : listeners) {
                    it.onClick();
                }
            }
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onInterstitialFullClosed() {
            Log.d(TAG, "onInterstitialFullClosed: isJump: " + isJump);
            if (isJump) {
                finishWithResult(activityRef.get(), adId, RewardResult.JUMP);
            } else {
                finishWithResult(activityRef.get(), adId, RewardResult.SUCCESS);
            }

        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened: ");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication: ");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete: ");
            isJump = false;
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError: ");
            // 视频播放失败
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {
            Log.d(TAG, "onRewardVerify: ");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo: ");
            isJump = true;
        }

    }

    /**
     * needShow starts as the request's isShow flag and can be switched on by show while the
     * request is LOADING.
     */
    public class LoadCallback implements GMInterstitialFullAdLoadCallback {
        private boolean needShow;
        private WeakReference<Activity> activityRef;
        private String adId;
        private GMInterstitialFullAd ad;

        public LoadCallback(String adId, boolean isShow, Activity ctx, GMInterstitialFullAd ad) {
            this.adId = adId;
            needShow = isShow;
            this.activityRef = new WeakReference<>(ctx);
            this.ad = ad;
        }

        @Override
        public void onInterstitialFullCached() {
            Log.d(TAG, "onInterstitialFullCached: ");
        }

        @Override
        public void onInterstitialFullAdLoad() {
            Log.d(TAG, "onInterstitialFullAdLoad: needShow: " + needShow);
            // The ad stays in adCaches, so if nothing asked for display or the activity is gone, a
            // later show finds it ready.
            loadStates.put(adId, LoadStatus.LOADED);
            Activity ctx = activityRef.get();
            if (needShow && ctx != null) {
                showAd(ctx, ad, adId);
            }
        }

        @Override
        public void onInterstitialFullLoadFail(@NonNull AdError adError) {
            Log.d(TAG, "onInterstitialFullLoadFail: " + adError);
            // A load meant for display reports ERROR; a background preload fails silently and only
            // resets its slot so the next show loads again.
            if (needShow) {
                finishWithResult(activityRef.get(), adId, RewardResult.ERROR);
            } else {
                adCaches.put(adId, null);
                loadStates.put(adId, LoadStatus.INIT);
            }
        }

    }

    private class ConfigCallback implements GMSettingConfigCallback {
        private boolean needShow;
        private String adId;
        private Activity activity;

        public ConfigCallback(Activity activity, String adId, boolean isShow) {
            this.adId = adId;
            needShow = isShow;
            this.activity = activity;
        }

        @Override
        public void configLoad() {
            Log.d(TAG, "configLoad: ");
            // The SDK calls each config callback once; dropping it releases its activity.
            mConfigCallback = null;
            loadAd(activity, adId, needShow);
        }
    }

    private void loadAd(@NonNull Activity activity, String adId, boolean isShow) {
        LoadStatus loadStatus = loadStates.get(adId);
        GMInterstitialFullAd ad = adCaches.get(adId);
        Log.d(TAG, "load: status: " + loadStatus + ", cacheAd: " + ad);
        // Marked LOADING before the request so a show arriving meanwhile sets needShow instead of
        // starting a second load; the status and ad read above only feed the log.
        loadStates.put(adId, LoadStatus.LOADING);
        // 步骤2:创建全屏视频广告
        ad = new GMInterstitialFullAd(activity, adId);
        int mExpressWidth = 300;
        // Integer arithmetic gives 300 * 3 / 2 = 450, stored as 450.0; both sizes only reach the
        // log, while the request uses PreloadManager's slot.
        float mExpressHeight = mExpressWidth * 3 / 2;
        Log.d(TAG, "loadAd: width: " + mExpressWidth + ", height: " + (int) mExpressHeight);

        // 步骤3:创建广告加载回调监听加载结果，并请求广告
        ad.loadAd(PreloadManager.createInterstitialSlot(),
                loadCallback = new LoadCallback(adId, isShow, activity, ad));

        // Cached before the SDK reports a result, which is why show checks isReady.
        adCaches.put(adId, ad);
    }

    /**
     * Clears the showing flag and resets the slot so the next show requests a new ad, then reports
     * to each listener and to mListener, which is then cleared.
     */
    private void finishWithResult(Activity activity, String adId, RewardResult result) {
        TopOnManager.adShowing = false;
        adCaches.put(adId, null);
        loadStates.put(adId, LoadStatus.INIT);
        for (Listener it: listeners) {
            it.onResult(adId, result);
        }
        if (mListener != null) {
            mListener.onResult(adId, result);
        }

        mListener = null;
    }

    /**
     * Returns the first configured id, or an empty string with an error log when none is
     * configured.
     */
    public String getDefaultId() {
        List<String> interstitialIds = TopOnManager.getInstance().interstitialIds;
        String s = "";
        if (interstitialIds != null && !interstitialIds.isEmpty()) {
            s = interstitialIds.get(0);
        }
        if (TextUtils.isEmpty(s)) {
            Log.e(TAG, "getDefaultId: 请先配置广告 interstitial id");
        }
        return s;
    }
}
