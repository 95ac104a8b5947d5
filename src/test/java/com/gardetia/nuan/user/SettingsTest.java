/*
 * Robolectric tests for the settings dialog that home's settings icon opens, its switches, and the
 * pages its rows start. openSettings starts home at most once per test, taps the icon and returns
 * the newest dialog. tap clicks a row's own layout, openPage taps a row and takes the activity
 * started from main, and switchOf gives a row's switch for direct clicks. Switch results are
 * checked in MMKV, music through MusicManager's private player field, and started pages through
 * Robolectric shadows. start() does not launch home, so a test can store a flag first and then
 * start home itself.
 */
package com.gardetia.nuan.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.AppDriver;
import com.gardetia.nuan.MainActivity;
import com.gardetia.nuan.common.view.HandForm;
import com.gardetia.nuan.common.view.HandSwitchButton;
import com.gardetia.nuan.user.fragment.LoginFragment;
import com.gardetia.nuan.user.fragment.SettingFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import app.lib.common.router.AppRouter;
import app.module.main.common.config.AppConfig;
import core.app.main.util.music.MusicManager;

/** Issue 4: the settings dialog that Home's settings icon opens, and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Null until openSettings or a test starts home. openPage reads pages started from it.
     */
    private MainActivity main;

    @Before
    public void start() {
        // Home is not started here, so a test can store MMKV flags before MainActivity reads them.
        AppDriver.useStandInServer();
        // The music file's length and readiness, as the media framework would report them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private Dialog openSettings() {
        // Starts home only on the first call, so later calls in the same test reopen the dialog on
        // the same activity.
        if (main == null) {
            main = AppDriver.startToHome();
        }
        main.findViewById(R.id.iv_setting).performClick();
        // Lets the dialog show before the newest one is fetched.
        AppDriver.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    /** A finger on a settings row lands on the row's own layout. */
    private static void tap(Dialog dialog, int row) {
        ((HandForm) dialog.findViewById(row)).binding.getRoot().performClick();
    }

    private Activity openPage(int row) {
        tap(openSettings(), row);
        // Pages are started from main, not from the dialog.
        return AppDriver.next(main);
    }

    private static HandSwitchButton switchOf(Dialog dialog, int row) {
        // Clicking this view directly is the second way a switch flips. The tests use both this
        // and the row.
        return ((HandForm) dialog.findViewById(row)).binding.switchButton;
    }

    private static boolean musicPlaying() throws ReflectiveOperationException {
        // Reads a private field by name, so renaming it in MusicManager breaks this helper. A
        // player that was never created counts as not playing.
        Field field = MusicManager.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(MusicManager.getInstance());
        return player != null && player.isPlaying();
    }

    @Test
    public void settingsIconShowsSettingFragmentAndCloseClosesIt() {
        Dialog dialog = openSettings();
        // The dialog's content is SettingFragment, registered in main's fragment manager under
        // fragment_setting.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_setting) instanceof SettingFragment);
        assertNotNull(dialog.findViewById(R.id.item_about));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Opened again, the dialog shows the settings again; back closes it the same way.
        Dialog again = openSettings();
        assertNotNull(again.findViewById(R.id.item_about));
        // cancel is what back does to a dialog. The idle lets it close before the dialog is
        // reopened.
        again.cancel();
        AppDriver.idle(100);
        assertNotNull(openSettings().findViewById(R.id.item_about));
    }

    @Test
    public void musicSwitchStoresFlagAndPlaysOrStopsTheMusic() throws Exception {
        // Stored before home starts because MainActivity reads it at launch, as the assertion
        // message says.
        MMKV.defaultMMKV().encode("music_status", true);
        main = AppDriver.startToHome();
        assertTrue("MainActivity starts the music when the flag is on", musicPlaying());
        Dialog dialog = openSettings();
        assertTrue(switchOf(dialog, R.id.music_switch).isChecked());
        tap(dialog, R.id.music_switch);
        // The default passed is the opposite of the expected value, so the check fails if nothing
        // was stored. The same pattern runs through the other switch checks.
        assertFalse(MMKV.defaultMMKV().decodeBool("music_status", true));
        assertFalse(musicPlaying());
        // The switch itself, not the row, turns the music back on.
        switchOf(dialog, R.id.music_switch).performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("music_status", false));
        assertTrue(musicPlaying());
        tap(dialog, R.id.music_switch);
        assertFalse(musicPlaying());
    }

    @Test
    public void pushSwitchFlipsItsFlagAndShowsItWhenOpenedAgain() {
        Dialog dialog = openSettings();
        // Push starts off with nothing stored.
        assertFalse(switchOf(dialog, R.id.push_switch).isChecked());
        tap(dialog, R.id.push_switch);
        assertTrue(MMKV.defaultMMKV().decodeBool("push_switch_status", false));
        dialog.findViewById(R.id.iv_close).performClick();
        // Reopened, the switch shows the stored flag.
        dialog = openSettings();
        assertTrue(switchOf(dialog, R.id.push_switch).isChecked());
        switchOf(dialog, R.id.push_switch).performClick();
        assertFalse(MMKV.defaultMMKV().decodeBool("push_switch_status", true));
    }

    @Test
    public void personalCenterOpensAndBackReturns() {
        Activity page = openPage(R.id.item_personal_center);
        assertNotNull(page.findViewById(R.id.form_wechat_nickname));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyAdSwitchStartsOnAndStoresEachTap() {
        Activity page = openPage(R.id.item_privacy_setting);
        HandSwitchButton adSwitch = page.findViewById(R.id.ad_switch);
        // The ad switch starts on with nothing stored.
        assertTrue(adSwitch.isChecked());
        // The row here and the switch itself below each flip the switch and store the new value.
        page.findViewById(R.id.ad_switch_row).performClick();
        assertFalse(adSwitch.isChecked());
        assertFalse(MMKV.defaultMMKV().decodeBool("ad_switch", true));
        adSwitch.performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("ad_switch", false));
    }

    @Test
    public void feedbackConfirmReturnsAfterItsDelay() {
        Activity page = openPage(R.id.item_feedback);
        ((EditText) page.findViewById(R.id.et_content)).setText("贴纸再多一些");
        page.findViewById(R.id.tv_confirm).performClick();
        AppDriver.idle(500);
        // A second tap restarts the wait, and the page closes once.
        page.findViewById(R.id.tv_confirm).performClick();
        AppDriver.idle(900);
        // At this point 900 ms have passed since the second tap and the page is still open. After
        // 1100 ms, below, it is closing. A timer left over from the first tap would already have
        // fired by 1100 ms after that first tap, which is before this check. So this check fails
        // if the wait is not restarted.
        assertFalse(page.isFinishing());
        AppDriver.idle(200);
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementAndPolicyOpenInAppWebPages() {
        Activity page = openPage(R.id.item_user_agreement);
        // The page is an in-app WebView, and its shadow reports the URL it was last asked to load.
        assertEquals(AppConfig.userAgreementUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Back on the settings dialog, which stayed open.
        tap(ShadowDialog.getLatestDialog(), R.id.item_privacy_policy);
        page = AppDriver.next(main);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsNameVersionMailAndTenthTapOpensTheAdTestTool() {
        Activity page = openPage(R.id.item_about);
        // Each HandForm row shows its value in the binding's subTitle.
        assertEquals("咕卡", ((HandForm) page.findViewById(R.id.app_name_item)).binding.subTitle.getText().toString());
        assertEquals("1.0", ((HandForm) page.findViewById(R.id.version_item)).binding.subTitle.getText().toString());
        assertEquals("feedback@app.example", ((HandForm) page.findViewById(R.id.email_item)).binding.subTitle.getText().toString());
        // Nine taps on tap_target leave nothing under the TTMediationTestTool log tag, and the
        // tenth writes exactly one entry.
        for (int i = 0; i < 9; i++) {
            page.findViewById(R.id.tap_target).performClick();
        }
        assertTrue(ShadowLog.getLogsForTag("TTMediationTestTool").isEmpty());
        page.findViewById(R.id.tap_target).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("TTMediationTestTool").size());
    }

    @Test
    public void rateOpensTheWebAddressWithoutAMarketAndTheMarketWithOne() {
        String web = "https://play.google.com/store/apps/details?id=com.gardetia.nuan";
        String market = "market://details?id=com.gardetia.nuan";
        // At first only a browser resolves the web address, so the rate row opens that address.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), resolveInfo("browser"));
        Dialog dialog = openSettings();
        tap(dialog, R.id.item_rate_app);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second tap's intent.
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        // Once a market app also resolves the market address, the same row opens the market
        // address instead.
        shadowOf(main.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), resolveInfo("market"));
        tap(dialog, R.id.item_rate_app);
        assertEquals(market, shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static ResolveInfo resolveInfo(String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Main";
        return info;
    }

    @Test
    public void loginPageShowsWhenTheRouterOpensIt() {
        // Started here directly, since this test does not use openSettings.
        main = AppDriver.startToHome();
        // With no configuration, the login page opens without extras.
        AppRouter.startActivity(main, new LoginFragment(), null);
        Activity page = AppDriver.next(main);
        assertEquals("登录", ((TextView) page.findViewById(R.id.tv_login)).getText().toString());
    }
}
