package com.gardetia.nuan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.view.HandEditView;
import com.gardetia.nuan.home.fragment.EditFragment;

import org.robolectric.RuntimeEnvironment;

import app.edit.layer.core.handle.LayerHandle;
import lib.edit.paint.hand.layer.OverlayItem;

/** Steps of the card editor and My cards tests, on the pages the app opens. */
public final class EditorDriver {

    /**
     * A device as the app meets it: the stand-in server, storage and network as AppDriver gives
     * them, and the storage permissions granted or not.
     */
    public static void device(boolean storageGranted) {
        AppDriver.useStandInServer();
        AppDriver.allowDownloads();
        if (!storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** The system's answer to the permission request the page made last: every permission gets result. */
    public static void answerPermissions(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        if (result == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Home "create" → the card shape page → "next" with the first card: the editor, its card shown. */
    public static FragmentActivity newCard(MainActivity main) {
        main.findViewById(R.id.iv_create_card).performClick();
        Activity shape = AppDriver.next(main);
        RecyclerView cards = shape.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> cards.getChildCount() > 0);
        AppDriver.idle(100);
        shape.findViewById(R.id.tv_next).performClick();
        FragmentActivity edit = (FragmentActivity) AppDriver.next(shape);
        AppDriver.waitFor(() -> editView(edit).cardBitmap != null);
        return edit;
    }

    public static EditFragment editor(FragmentActivity edit) {
        return (EditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_root);
    }

    public static HandEditView editView(Activity edit) {
        return edit.findViewById(R.id.hand_edit_view);
    }

    /** Taps sticker n of the sticker tab and waits for its layer to be on the canvas. */
    public static LayerHandle addSticker(Activity edit, int n) {
        RecyclerView grid = edit.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> grid.getChildCount() > n);
        int before = editView(edit).layers.size();
        grid.getChildAt(n).performClick();
        AppDriver.waitFor(() -> editView(edit).layers.size() > before
                && ((OverlayItem) editView(edit).layers.get(before)).bitmap != null);
        render(edit);
        return editView(edit).layers.get(before);
    }

    /** The text of the latest toast, a plain one or the util library's (a view holding a message). */
    public static String toast() {
        AppDriver.idle(100);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Save → "要保存咕卡吗？" yes → the title dialog with title → confirm; waits for the editor to close. */
    public static void saveCard(Activity edit, String title) {
        edit.findViewById(R.id.tv_save).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals("要保存咕卡吗？", ((android.widget.TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) name.findViewById(R.id.et_content)).setText(title);
        name.findViewById(R.id.tv_confirm).performClick();
        AppDriver.waitFor(edit::isFinishing);
    }

    /** Draws the page as the screen shows it. */
    public static Bitmap render(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One finger: down at the first point, moves through the others, up at the last. */
    public static void touch(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length * 10 + 20, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        AppDriver.idle(400);
    }

    /** Two fingers from (a0, b0) to (a1, b1), in steps: a = first finger x,y; b = second finger x,y. */
    public static void twoFingers(View view, float[] a0, float[] b0, float[] a1, float[] b1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a0[0], a0[1], 0));
        view.dispatchTouchEvent(pair(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, b0));
        for (int step = 1; step <= 10; step++) {
            float f = step / 10f;
            view.dispatchTouchEvent(pair(down, down + 10 + step * 20, MotionEvent.ACTION_MOVE,
                    new float[]{a0[0] + (a1[0] - a0[0]) * f, a0[1] + (a1[1] - a0[1]) * f},
                    new float[]{b0[0] + (b1[0] - b0[0]) * f, b0[1] + (b1[1] - b0[1]) * f}));
        }
        view.dispatchTouchEvent(pair(down, down + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, b1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, a1[0], a1[1], 0));
        AppDriver.idle(400);
    }

    private static MotionEvent pair(long down, long time, int action, float[] a, float[] b) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = a[0];
        coords[0].y = a[1];
        coords[1].x = b[0];
        coords[1].y = b[1];
        coords[0].pressure = coords[1].pressure = 1f;
        coords[0].size = coords[1].size = 1f;
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
