package com.gardetia.nuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.duoduo.guka.nn.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Drives the app under Robolectric as a user would: starts it and follows the pages it opens. */
public final class AppDriver {
    /** Points the app at the stand-in server on this machine, started once per test JVM. */
    public static void useStandInServer() {
        // Robolectric loads test classes in several class loaders; a system property is JVM-wide.
        if (System.getProperty("api.base.url") == null) {
            try {
                StandInServer.start(2006);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("api.base.url", "http://127.0.0.1:2006/");
    }

    /**
     * Runs the main looper, its clock going on 20 ms a round (and lets background work go on),
     * until done, at most 20 s.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted and delayed main-thread work (animations, delays) run for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A first launch: agrees to the privacy terms and lets the start run to the home screen. */
    public static MainActivity startToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_yes).performClick();
        return (MainActivity) next(splash);
    }

    /** Builds and starts the activity that from started last, as the system would. */
    public static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

}
