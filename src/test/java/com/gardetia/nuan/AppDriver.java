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
        // Static state set once per class loader: each test gets its own app's storage and screen.
        app.module.main.common.config.AppStorage.rootPath = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
        app.edit.layer.core.handle.LayerHandle.displayScale = 0;
    }

    /**
     * Runs the main looper, its clock going on 20 ms a round (and lets background work go on),
     * until done, at most 60 s: longer than the downloader's 20 s read timeout, so that a stalled
     * connection can be retried.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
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

    /**
     * Unregisters every EventBus subscriber and every Aria download listener: both registries
     * outlive a test within its JVM, and pages a test left open would otherwise answer the next
     * test's events and downloads too.
     */
    public static void releasePages() {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        try {
            java.lang.reflect.Field field = bus.getClass().getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) field.get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
            Object schedulers = com.arialyy.aria.core.scheduler.TaskSchedulers.getInstance();
            field = schedulers.getClass().getDeclaredField("mObservers");
            field.setAccessible(true);
            ((java.util.Map<?, ?>) field.get(schedulers)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What a device has for downloads (Aria): INTERNET (granted at install) and storage granted,
     * storage mounted with free space.
     */
    public static void allowDownloads() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }
}
