/*
 * Four Robolectric tests of the start and the home screen, all built on AppDriver helpers.
 * Agreeing to the first dialog reaches MainActivity and stores the agree flag in the default MMKV.
 * Declining finishes the splash without starting anything. Back on home asks through a dialog
 * before finishing. The book a HandViewModel loads is the same one a second instance sees.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;


import com.duoduo.guka.nn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.feature.AppRouter.manager.BaseList.HandViewModel;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchAgreeReachesHome() {
        AppDriver.useStandInServer();
        MainActivity main = AppDriver.startToHome();
        // The binding activity (layout id 0) ran its start once: one privacy dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // iv_create_card is only found once the home layout is set, so its presence shows
        // MainActivity really got there.
        assertNotNull(main.findViewById(R.id.iv_create_card));
        // With the default false, a missing key fails this assertion just as a stored false would.
        assertTrue(com.tencent.mmkv.MMKV.defaultMMKV().decodeBool("agree", false));
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Clicking tv_no on the splash's dialog must finish it. getNextStartedActivity returning
        // null shows no further activity was launched.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(com.tencent.mmkv.MMKV.defaultMMKV().decodeBool("agree", false));
    }

    @Test
    public void backAsksBeforeLeaving() {
        AppDriver.useStandInServer();
        MainActivity main = AppDriver.startToHome();
        // The first back press only shows the warning. Cancel must keep the activity, and only a
        // second press followed by tv_confirm finishes it.
        main.onBackPressed();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The text is compared exactly, so any change to the warning's wording breaks this
        // assertion.
        assertEquals("确定要离开吗？", ((android.widget.TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        warning.findViewById(R.id.tv_cancel).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void booksIndexOutlivesTheViewModel() {
        HandViewModel first = new HandViewModel();
        // idle(0) is run before each read so the work the constructor queued has had its turn
        // before getFirstBook is called.
        AppDriver.idle(0);
        String bookId = first.getFirstBook().getUUID();
        HandViewModel second = new HandViewModel();
        AppDriver.idle(0);
        // Equal UUIDs from two separately built view models show the index is kept outside each
        // instance rather than rebuilt per view model.
        assertEquals(bookId, second.getFirstBook().getUUID());
    }
}
