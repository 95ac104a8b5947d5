/*
 * Robolectric tests of the app's ad flows. They cover the splash ad before home, a config that
 * arrives after the splash's ten-second fallback, the hot-start splash and the interstitial home
 * shows after it, a page's repeating interstitial, reward video outcomes, and a native ad inside a
 * confirm dialog. Before each test the app is pointed at the local server on port 2006 and the
 * mediation SDK's testFill switch is set. After each test the SDK, TopOnManager and debug switches
 * are put back. Interstitial shows are counted from log lines under the AdReport:: tag, compared
 * before and after an action.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.duoduo.guka.nn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppRouter.splash.SplashManager;
import app.ads.mediation.RewardResult;
import app.ads.mediation.interstitial.InterstitialManager;
import app.ads.mediation.reward.RewardManager;
import app.ads.topon.manager.TopOnManager;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.hand.core.event.model.SplashToMainEvent;
import app.module.main.common.config.AppConfig;
import com.gardetia.nuan.common.base.BaseHandFragment;

/** Ads through the stand-in SDK, set to fill by each test. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void fill() {
        // Starts the local server once per JVM and gives this class loader its storage root before
        // any activity is built.
        AppDriver.useStandInServer();
        GMMediationAdSdk.testFill = true;
    }

    @After
    public void reset() {
        // Static switches outlive a test within its class loader, so each one a test here may set
        // is cleared; adShowing is cleared too, in case a test ended while an ad was marked as
        // showing.
        GMMediationAdSdk.testFill = false;
        GMMediationAdSdk.testSkip = false;
        TopOnManager.adShowing = false;
        TopOnManager.getInstance().rewardEnabled = true;
        AppConfig.isDebug = false;
    }

    private static int shownInterstitials() {
        // Counts every logged line starting with "show INTERSTITIAL"; tests take the count before
        // an action and wait for it to grow.
        return (int) ShadowLog.getLogsForTag("AdReport::").stream().filter(l -> l.msg.startsWith("show INTERSTITIAL")).count();
    }

    @Test
    public void splashAdShowsThenGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Accepts the first-launch privacy dialog so that the start can go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        ViewGroup flAd = splash.findViewById(R.id.fl_ad);
        AppDriver.waitFor(() -> flAd.getChildCount() > 0);
        // While the ad is in fl_ad, the splash must not yet have opened another activity; three
        // more seconds of looper time must then lead to home.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AppDriver.idle(3000);
        assertTrue(AppDriver.next(splash) instanceof MainActivity);
    }

    @Test
    public void aConfigArrivingAfterTheTenSecondFallbackShowsNoSecondSplash() {
        // Home is started first, then a retry callback is registered on a box of its own, so the
        // splash logic is exercised apart from the real start.
        MainActivity main = AppDriver.startToHome();
        android.widget.FrameLayout box = new android.widget.FrameLayout(main);
        SplashManager manager = new SplashManager();
        manager.configCallback = manager.new ConfigRetryCallback(main, box);
        GMMediationAdSdk.registerConfigCallback(manager.configCallback);
        AppDriver.idle(10000);
        // Ten seconds without a config let the fallback put one view into the box; the late
        // initialize must not add a second.
        assertEquals(1, box.getChildCount());
        GMMediationAdSdk.initialize(main, "app");
        AppDriver.idle(100);
        assertEquals(1, box.getChildCount());
    }

    /** Home at rest: its own start-up interstitial has come and gone. */
    private static MainActivity homeAtRest() {
        MainActivity main = AppDriver.startToHome();
        // The extra second of looper time lets home's own start-up interstitial finish, so later
        // counts see only what the test causes.
        AppDriver.idle(1000);
        return main;
    }

    @Test
    public void hotStartShowsTheSplashThenHomeShowsAnInterstitial() {
        MainActivity main = homeAtRest();
        int before = shownInterstitials();
        // The app comes back from the background.
        main.onForeground(main);
        SplashActivity splash = (SplashActivity) AppDriver.next(main);
        assertEquals("main", splash.getIntent().getStringExtra("source_form"));
        AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash sends home back with source_form "splash"; delivering that intent to the
        // existing home through onNewIntent must lead to a new interstitial.
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertEquals("splash", back.getStringExtra("source_form"));
        main.onNewIntent(back);
        AppDriver.waitFor(() -> shownInterstitials() > before);
        // A home that is destroyed stops listening to interstitials.
        List<?> listeners = org.robolectric.util.ReflectionHelpers.getField(InterstitialManager.getInstance(), "listeners");
        int listening = listeners.size();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(listening, listeners.size());
    }

    @Test
    public void homeShowsDelayedInterstitialAfterSplash() {
        homeAtRest();
        // With a 1000 ms delay, the interstitial after a SplashToMainEvent must not show by 500 ms
        // but must show later.
        AppConfig.interstitialDelayMillis = 1000;
        int before = shownInterstitials();
        org.greenrobot.eventbus.EventBus.getDefault().post(new SplashToMainEvent());
        AppDriver.idle(500);
        assertEquals(before, shownInterstitials());
        AppDriver.waitFor(() -> shownInterstitials() > before);
    }

    @Test
    public void pageRepeatsInterstitialEveryPeriodUntilPaused() {
        BaseHandFragment<?> home = (BaseHandFragment<?>) homeAtRest().currentFragment;
        // The period is 2 and reads as seconds: nothing may show within 1900 ms, then one must.
        AppConfig.wholeInterstitialTime = 2;
        int before = shownInterstitials();
        home.startAutoInterstitial();
        AppDriver.idle(1900);
        assertEquals(before, shownInterstitials());
        AppDriver.waitFor(() -> shownInterstitials() > before);
        // The ad's result starts the next period; leaving the page stops it.
        AppDriver.waitFor(() -> home.interstitialHandler.hasMessages(2));
        home.onPause();
        assertFalse(home.interstitialHandler.hasMessages(2));
        AppConfig.wholeInterstitialTime = 0;
    }

    @Test
    public void rewardVideoResults() {
        MainActivity main = AppDriver.startToHome();
        List<RewardResult> results = new ArrayList<>();
        // Only onFinished records anything, so results lists each call's outcome in order.
        RewardManager.RewardCallback callback = new RewardManager.RewardCallback() {
            public void onShown(String id) { }
            public void onFinished(String id, RewardResult status) { results.add(status); }
            public void onRewarded() { }
            public void onRewardClick() { }
        };
        RewardManager.getInstance().showWithCallback(main, callback);
        AppDriver.waitFor(() -> results.size() == 1);
        // testSkip makes the second video end as JUMP instead of SUCCESS.
        GMMediationAdSdk.testSkip = true;
        RewardManager.getInstance().showWithCallback(main, callback);
        AppDriver.waitFor(() -> results.size() == 2);
        // Switched off, the video is not asked for and the caller goes on.
        TopOnManager.getInstance().rewardEnabled = false;
        RewardManager.getInstance().showWithCallback(main, callback);
        AppDriver.waitFor(() -> results.size() == 3);
        assertEquals(List.of(RewardResult.SUCCESS, RewardResult.JUMP, RewardResult.SUCCESS), results);
    }

    @Test
    public void confirmDialogGrowsToTheNativeAd() {
        MainActivity main = AppDriver.startToHome();
        AppConfig.isDebug = true;
        Dialog dialog = AlertDialogFactory.INSTANCE.createConfirmAdDialog(main, "看视频解锁字体", ok -> null);
        // Each check idles 100 ms more, giving the native ad time to lay out; fl_ad only gets a
        // height once the ad is in it.
        AppDriver.waitFor(() -> { AppDriver.idle(100); return dialog.findViewById(R.id.fl_ad).getHeight() > 0; });
        assertTrue(ShadowLog.getLogsForTag("AdReport::").stream().anyMatch(l -> l.msg.startsWith("show NATIVE")));
        // Disliked, the ad is hidden.
        android.view.View adView = dialog.findViewById(R.id.ad_native);
        ((ViewGroup) adView.findViewById(R.id.iv_listitem_express)).getChildAt(0).performLongClick();
        // A long click on the express ad's first child acts as the dislike action, which must hide
        // the whole ad_native view.
        assertEquals(android.view.View.GONE, adView.getVisibility());
        // Taken off the window and asked again, the view loads a new ad.
        ViewGroup parent = (ViewGroup) adView.getParent();
        // Removing and re-adding the view detaches and reattaches it; showWithDefaultId must then
        // load again and make it visible.
        parent.removeView(adView);
        parent.addView(adView);
        ((com.calsalix.lib_ad.template.AdNativeView) adView).showWithDefaultId(main, null);
        AppDriver.waitFor(() -> adView.getVisibility() == android.view.View.VISIBLE);
    }
}
