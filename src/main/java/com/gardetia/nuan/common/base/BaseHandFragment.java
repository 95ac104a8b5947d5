/*
 * Runs a repeating, timed interstitial ad while the page is visible, and gives subclasses a
 * reusable loading dialog and a view model shared through the host activity. onCreate registers a
 * listener with InterstitialManager. onResume arms a delayed main-thread message and onPause
 * cancels it, while onStart and onStop toggle the started flag that gates arming. When the message
 * fires and no interstitial is on screen, an ad is shown. The listener marks the page as showing
 * on onShow, and on onResult clears the mark and re-arms the timer, so ads recur every
 * wholeInterstitialTime seconds while the page stays resumed.
 */
package com.gardetia.nuan.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calsalix.lib_common.base.BaseBindingFragment;

import java.lang.ref.WeakReference;

import com.blankj.utilcode.util.ThreadUtils;

import app.feature.AppRouter.manager.BaseList.HandViewModel;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.ads.mediation.RewardResult;
import app.ads.mediation.interstitial.InterstitialManager;

public abstract class BaseHandFragment<B extends ViewBinding> extends BaseBindingFragment<B> {

    public HandViewModel viewModel;

    public AlertDialog dialog;

    /**
     * Set and cleared only by InterstitialCallback; while true, a timer tick re-posts itself
     * instead of showing another ad.
     */
    public boolean currentPageShowingInterstitial = false;  // 当前页面是否显示插屏

    public boolean started = true;


    /**
     * Message code 2 is the only one posted here. A non-positive interval stops the loop, and a
     * tick while an ad is showing waits a full interval again, e.g. 30 seconds becomes 30000 ms.
     * The show branch does not re-post; the next cycle starts from the listener's onResult.
     */
    public final Handler interstitialHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.e(tag, "轮询插屏: mCurrentPageShowInterstitial\t" + currentPageShowingInterstitial + ", editInterstitialTime: " + AppConfig.wholeInterstitialTime);
            if (AppConfig.wholeInterstitialTime <= 0) {
                return;
            }
            if (currentPageShowingInterstitial) {
                interstitialHandler.removeMessages(2);
                interstitialHandler.sendEmptyMessageDelayed(2, AppConfig.wholeInterstitialTime * 1000L);
            } else {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                InterstitialManager.getInstance().showDefault(getActivity());
            }
        }
    };


    public final void startAutoInterstitial() {
        Log.d(tag, "startAutoInterstitial time: " + AppConfig.wholeInterstitialTime
                + ", mCurrentPageShowInterstitial: " + currentPageShowingInterstitial
                + ",mIsStart:\t" + started);
        // Arms only when the interval is positive, no ad is showing and the fragment is started.
        // Removing first keeps a single pending tick when onResume and onResult both call this.
        if (AppConfig.wholeInterstitialTime > 0 && !currentPageShowingInterstitial && started) {
            interstitialHandler.removeMessages(2);
            interstitialHandler.sendEmptyMessageDelayed(2, AppConfig.wholeInterstitialTime * 1000L);
        }
    }


    public final void stopAutoInterstitial() {
        Log.i(tag, "stopAutoInterstitial");
        interstitialHandler.removeMessages(2);
    }

    public void showInterstitialDelayed() {
        showInterstitial(true);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment in the same activity gets the same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(HandViewModel.class);
        // The callback holds the fragment weakly, so the manager's listener list alone does not
        // keep a destroyed fragment reachable; it is unregistered in onDestroy.
        interstitialCallback = new InterstitialCallback(this);
        InterstitialManager.getInstance().addListener(interstitialCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        interstitialHandler.removeMessages(2);
        InterstitialManager.getInstance().removeListener(interstitialCallback);
        interstitialCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "LifeCycle=onPause\t" + getClass().getSimpleName());
        stopAutoInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "LifeCycle=onResume\t" + getClass().getSimpleName());
        startAutoInterstitial();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(tag, "LifeCycle=onStart\t" + getClass().getSimpleName());
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(tag, "LifeCycle=onStop\t" + getClass().getSimpleName() + "\t" + hashCode());
        started = false;
    }

    @Override
    public void finishPage() {
        // Inside a ModuleTransActivity, closing plays the slide-out before the activity finishes.
        if (getActivity() instanceof ModuleTransActivity) {
            ((ModuleTransActivity) getActivity()).finishWithAnimation();
        } else {
            super.finishPage();
        }
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
        // Cleared even when already null, so the next ensureDialog builds a fresh dialog.
        dialog = null;
    }


    private void showInterstitialNow() {
        // The delayed post may run after the fragment has lost its activity; requireActivity would
        // throw in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        InterstitialManager.getInstance().showDefault(requireActivity());
    }

    public void showInterstitial(boolean delay) {
        Log.w(tag, "showInterstitial: insertScreenAd: \t" + AppConfig.interstitialEnabled
                + ", interstitialTime:\t" + AppConfig.interstitialDelayMillis + ", needDelay:\t" + delay);
        // Nothing is shown while this flag is false. A delayed call waits interstitialDelayMillis,
        // otherwise 0 ms.
        if (AppConfig.interstitialEnabled) {
            ThreadUtils.getMainHandler().postDelayed(() -> showInterstitialNow(), delay ? AppConfig.interstitialDelayMillis : 0L);
        }
    }

    public void ensureDialog() {
        // Creates the loading dialog once and reuses it until dismissDialog clears it.
        if (dialog == null) {
            dialog = AlertDialogFactory.INSTANCE.createLoadingDialog(requireActivity());
        }
    }


    public InterstitialCallback interstitialCallback;

    public static class InterstitialCallback implements InterstitialManager.Listener {

        public WeakReference<BaseHandFragment> fragmentRef;

        public InterstitialCallback(BaseHandFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onShow(String adId) {
            BaseHandFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Log.i(fragment.tag, "onInterstitialShow:");
            // adId is not checked, so any interstitial reported to this listener marks the page as
            // showing.
            fragment.currentPageShowingInterstitial = true;
        }

        @Override
        public void onResult(String adId, RewardResult rewardResult) {
            BaseHandFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Log.i(fragment.tag, "onInterstitialFinish:\t" + rewardResult);
            fragment.currentPageShowingInterstitial = false;
            // Re-arming still requires started, so a stopped page does not schedule the next ad.
            fragment.startAutoInterstitial();
        }
    }
}
