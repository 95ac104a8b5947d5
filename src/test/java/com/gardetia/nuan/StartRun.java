/*
 * Drives the app start in one Robolectric run with native graphics. It builds and sets up
 * SplashActivity, takes the dialog that start shows, clicks its tv_yes view, and follows to the
 * next activity through AppDriver.next. At each of the two stops it hands the window's decor view
 * to show. show walks the tree with collect to print the visible, non-empty texts, then draws the
 * root into a bitmap and writes it as a PNG numbered by the shared counter shot.
 */
package com.gardetia.nuan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoduo.guka.nn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start as its host runs it (README): launches the launcher activity against the
 * stand-in server, answers the first-time privacy dialog, and for each screen reached prints its
 * visible texts and writes target/screens/<n>-<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Counts the screens written in this run. It is pre-incremented in show, so the first file is
     * numbered 1 and numbers follow call order: 1-privacy-dialog.png, then 2-home.png.
     */
    private int shot;

    @Test
    public void run() throws IOException {
        // Called before the activity is built, so the start that setup runs uses whatever server
        // AppDriver selects here.
        AppDriver.useStandInServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getLatestDialog returns the most recently shown dialog, so this relies on the splash
        // start having shown its dialog by the time setup returns; null here would fail on
        // getWindow.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());
        // Clicking tv_yes is what lets the start go on; AppDriver.next then returns the activity
        // the splash started.
        privacy.findViewById(R.id.tv_yes).performClick();
        Activity main = AppDriver.next(splash);
        show("home", main.getWindow().getDecorView());
    }

    private void show(String screen, View root) throws IOException {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + ":" + texts);
        // A view that is not laid out reports 0 width or height, and createBitmap rejects zero
        // sizes, so Math.max clamps each side to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become dashes, so "privacy dialog" is saved as
        // target/screens/1-privacy-dialog.png, relative to the working directory.
        File file = new File("target/screens/" + (++shot) + "-" + screen.replace(' ', '-') + ".png");
        // Creates target/screens on the first shot; the result is ignored because the directory
        // may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect; try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // The walk is depth-first in child order, and an invisible or gone view prunes its whole
        // subtree because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as EditText and Button are TextViews too, so their texts are collected;
        // empty texts are skipped so no empty brackets are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
