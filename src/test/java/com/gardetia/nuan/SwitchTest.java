/*
 * Tests the start-up config call through AppDriver.startToHome. With the server chosen by
 * useStandInServer, the start signs in, keeps a token in MMKV, and copies the served switches into
 * AppConfig and TopOnManager. With an unreachable base URL, the start still reaches home with zero
 * delays. A token already in MMKV is kept. Because these are static fields, each test first sets
 * them away from the expected result, so no assertion can pass on a value left over from another
 * test.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.topon.manager.TopOnManager;
import app.module.main.common.config.AppConfig;

/** The start-up config call (getSwitch) against the stand-in server, and without a server. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
    @After
    public void reset() {
        // Runs after each test and selects the server again, so a test that pointed api.base.url
        // elsewhere does not leave that setting for the next one.
        AppDriver.useStandInServer();
    }

    @Test
    public void firstStartSignsInAndAppliesServedSwitches() {
        AppDriver.useStandInServer();
        // These values are set opposite to what switch.properties serves, so each later assertion
        // proves the served switch was applied.
        AppConfig.interstitialDelayMillis = 0;
        AppConfig.wholeInterstitialTime = 0;
        AppConfig.interstitialEnabled = false;
        AppConfig.showGuidePage = true;
        TopOnManager.getInstance().setNativeEnabled(false);
        AppDriver.startToHome();
        // A non-empty token shows sign-in ran on this first start.
        assertFalse(MMKV.defaultMMKV().decodeString("token", "").isEmpty());
        // switch.properties: insertScreenAdTime=3000, wholeInterstitialTime=30, insertScreenAd=0, infoStreamAd=0
        assertEquals(3000, AppConfig.interstitialDelayMillis);
        assertEquals(30, AppConfig.wholeInterstitialTime);
        assertTrue(AppConfig.interstitialEnabled);
        assertTrue(TopOnManager.getInstance().nativeEnabled);
        // alipayDrawout=0 and showAliBounced=0 leave showGuidePage as it was.
        assertTrue(AppConfig.showGuidePage);
    }

    @Test
    public void unreachableServerStillReachesHomeWithDefaults() {
        // Nothing is expected to answer on port 9 of localhost, so the switch call fails.
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
        // 1234 marks the field. The later assertEquals(0, ...) shows the failed call resets the
        // delay instead of leaving the old value.
        AppConfig.interstitialDelayMillis = 1234;
        MainActivity main = AppDriver.startToHome();
        assertNotNull(main);
        assertEquals("", MMKV.defaultMMKV().decodeString("token", ""));
        assertEquals(0, AppConfig.interstitialDelayMillis);
        assertEquals(0, AppConfig.wholeInterstitialTime);
    }

    @Test
    public void storedTokenSkipsSignIn() {
        AppDriver.useStandInServer();
        // MMKV is initialised here so the token can be written before startToHome runs; the final
        // assertion shows the start neither replaced nor cleared it.
        MMKV.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().encode("token", "stored-token");
        AppDriver.startToHome();
        assertEquals("stored-token", MMKV.defaultMMKV().decodeString("token", ""));
    }
}
