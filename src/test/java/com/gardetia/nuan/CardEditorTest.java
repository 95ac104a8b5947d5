/*
 * Robolectric tests of the card editor, drawn with native graphics on a 360x780 dp xhdpi screen,
 * so one dp is two pixels. Each test sets the device through EditorDriver.device, launches to home
 * with AppDriver, and drives pages with clicks and touches given in the edit card's pixel
 * coordinates. They cover choosing a card shape, the denied-storage path, downloading stickers as
 * layers, tap selection and the corner handles, drag, pinch and rotation, the layer menu, undo and
 * redo limits, and saving, declining and reopening a card. After each test, releasePages
 * unregisters pages left open, so they do not answer the next test's events or downloads.
 */
package com.gardetia.nuan;

import static com.gardetia.nuan.EditorDriver.addSticker;
import static com.gardetia.nuan.EditorDriver.editView;
import static com.gardetia.nuan.EditorDriver.newCard;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.fragment.ChooseShapeCardFragment;
import com.gardetia.nuan.edit.data.LayerBean;
import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.HandEditView;
import com.gardetia.nuan.user.bean.HandBean;
import com.gardetia.nuan.user.fragment.MineCardFragment;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.edit.layer.core.handle.LayerHandle;
import app.edit.layer.core.util.MatrixUtils;
import app.feature.AppRouter.manager.BaseList.Repository;
import app.module.main.common.config.AppConfig;
import app.module.main.common.config.AppStorage;
import lib.edit.paint.hand.layer.OverlayItem;

/** Issue 5: a new card from Home, the sticker tab, the canvas, undo and redo, saving, reopening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class CardEditorTest {
    @After
    public void release() {
        // Runs after every test, including failed ones, because the EventBus and download
        // registries outlive a single test.
        AppDriver.releasePages();
    }

    @Test
    public void newCardListsShapesAndOpensTheEditorWithTheChosenOne() {
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        main.findViewById(R.id.iv_create_card).performClick();
        FragmentActivity shape = (FragmentActivity) AppDriver.next(main);
        RecyclerView cards = shape.findViewById(R.id.recycler_view);
        RecyclerView footers = shape.findViewById(R.id.bg_recycler_view);
        // The local server lists three cards and three footers; both adapter counts are awaited so
        // that the view holders exist before clicking.
        AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 3 && footers.getAdapter().getItemCount() == 3);
        // The second footer of the first card (after the "no footer" place).
        footers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_icon).performClick();
        // Position 0 is the no-footer place, so position 2 picks foot_1b, the URL asserted below;
        // tv_next then opens the editor.
        shape.findViewById(R.id.tv_next).performClick();
        FragmentActivity edit = (FragmentActivity) AppDriver.next(shape);
        Intent intent = edit.getIntent();
        assertEquals("http://127.0.0.1:2006/files/card/head_1.png", intent.getStringExtra("head"));
        assertEquals("http://127.0.0.1:2006/files/card/foot_1b.png", intent.getStringExtra("footer"));
        assertTrue(intent.getBooleanExtra("hasFooter", false));
        // The editor is ready once both the card bitmap and the background drawable are loaded,
        // and by then the shape page has finished.
        AppDriver.waitFor(() -> editView(edit).cardBitmap != null
                && ((ImageView) edit.findViewById(R.id.iv_card_bg)).getDrawable() != null);
        assertTrue(shape.isFinishing());
    }

    @Test
    public void deniedStorageToastsOpensSettingsAndAsksAgainOnReturn() {
        EditorDriver.device(false);
        MainActivity main = AppDriver.startToHome();
        main.findViewById(R.id.iv_create_card).performClick();
        // The denied answer must show the settings toast and start the app details page for a
        // result.
        EditorDriver.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("请到设置里打开存储权限~", EditorDriver.toast());
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings, even with result code 0, must ask for the permission again.
        shadowOf(main).receiveResult(settings, 0, null);
        // Asked again: granted this time, the card shape page opens.
        EditorDriver.answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(ChooseShapeCardFragment.class.getName(),
                shadowOf(main).getNextStartedActivity().getStringExtra("module_name"));
    }

    @Test
    public void aStickerIsDownloadedAndAddedAsTheSelectedLayer() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        // addSticker adds the sticker at index 1 and returns its layer; 427 bytes is the served
        // file's size, and the file must sit at rootPath/Sticker/fileKey, the path
        // OverlayItem.getPaths builds.
        LayerHandle layer = addSticker(edit, 1);
        assertEquals(ResourceType.Sticker, layer.getType());
        assertEquals(new File(AppStorage.rootPath, "Sticker/" + layer.layerData.getFileKey()).length(), 427);
        assertSame(layer, editView(edit).getCurrentLayer());
    }

    @Test
    public void aTapSelectsTheTopmostLayerAndItsHandlesDeleteMirrorAndCopyIt() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        HandEditView view = editView(edit);
        View card = edit.findViewById(R.id.cl_edit);
        LayerHandle below = addSticker(edit, 1);
        LayerHandle top = addSticker(edit, 2);
        float[] c = top.getCenter();
        // A tap at (20, 20) hits no layer and leaves nothing selected; a tap at the centre picks
        // top, although below lies under it too.
        EditorDriver.touch(card, 20, 20);
        assertNull(view.getCurrentLayer());
        EditorDriver.touch(card, c[0], c[1]);
        assertSame(top, view.getCurrentLayer());
        // Each handle tap follows a render of the editor, here and below.
        EditorDriver.render(edit);
        // The delete handle sits on the top-left corner, 60 px from the centre of a 120 px sticker.
        EditorDriver.touch(card, c[0] - 60, c[1] - 60);
        // The delete handle removes top, leaving below alone and nothing selected.
        assertEquals(java.util.Collections.singletonList(below), view.layers);
        assertNull(view.getCurrentLayer());
        EditorDriver.touch(card, c[0], c[1]);
        EditorDriver.render(edit);
        // With below selected again, the top-right handle mirrors it.
        EditorDriver.touch(card, c[0] + 60, c[1] - 60);
        assertTrue(below.layerData.isFlipped());
        // The bottom-left handle copies: the copy goes last in layers, is selected, and keeps the
        // file key and the flip.
        EditorDriver.touch(card, c[0] - 60, c[1] + 60);
        assertEquals(2, view.layers.size());
        LayerHandle copy = view.layers.get(1);
        assertSame(copy, view.getCurrentLayer());
        assertEquals(below.layerData.getFileKey(), copy.layerData.getFileKey());
        assertTrue(copy.layerData.isFlipped());
    }

    @Test
    public void dragMovesPinchScalesAndTwoFingersOrTheHandleRotateTheLayer() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        View card = edit.findViewById(R.id.cl_edit);
        LayerHandle layer = addSticker(edit, 1);
        float[] c = layer.getCenter();
        // A one-finger path in three steps of (20, 10) moves the layer by (60, 30), checked within
        // 1 px.
        EditorDriver.touch(card, c[0], c[1], c[0] + 20, c[1] + 10, c[0] + 40, c[1] + 20, c[0] + 60, c[1] + 30);
        assertArrayEquals(new float[]{c[0] + 60, c[1] + 30}, center(layer), 1f);
        c = center(layer);
        // Fingers 400 px apart on a vertical line end 800 px apart, a factor of 2; 1.5 to 2.01 is
        // accepted, and the line stays vertical, so the rotation stays near 0.
        EditorDriver.twoFingers(card, new float[]{c[0], c[1]}, new float[]{c[0], c[1] + 400},
                new float[]{c[0], c[1] - 200}, new float[]{c[0], c[1] + 600});
        float pinched = MatrixUtils.getScale(layer.transform);
        assertTrue("scale " + pinched, pinched > 1.5f && pinched < 2.01f);
        assertEquals(0f, layer.getRotation(), 1f);
        c = center(layer);
        // The fingers stay 300 px apart but turn from horizontal to vertical: atan2 goes from 0°
        // to 90°, a clockwise turn of 90° within 2°, with no change of scale.
        EditorDriver.twoFingers(card, new float[]{c[0] - 150, c[1]}, new float[]{c[0] + 150, c[1]},
                new float[]{c[0], c[1] - 150}, new float[]{c[0], c[1] + 150});
        assertEquals(90f, layer.getRotation(), 2f);
        // The rotate handle (bottom-right corner) dragged a quarter turn further, at the same distance.
        EditorDriver.render(edit);
        c = center(layer);
        // The handle point is the midpoint of the pairs (0, 1) and (6, 7) of mappedRotatePoints.
        float[] handle = {layer.mappedRotatePoints[0] / 2 + layer.mappedRotatePoints[6] / 2,
                layer.mappedRotatePoints[1] / 2 + layer.mappedRotatePoints[7] / 2};
        float dx = handle[0] - c[0], dy = handle[1] - c[1];
        float[] path = new float[20];
        // Ten points turn the handle's offset (dx, dy) by a = π/2·i/9 around the centre, keeping
        // its length; at i = 9 the offset is (−dy, dx).
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 2 * i / 9;
            path[2 * i] = c[0] + (float) (dx * Math.cos(a) - dy * Math.sin(a));
            path[2 * i + 1] = c[1] + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        }
        EditorDriver.touch(card, path);
        // 90° from the fingers plus 90° from the handle makes 180°, which may come out as −180°,
        // hence abs; the scale must match the pinched one, since the distance was kept.
        assertEquals(180f, Math.abs(layer.getRotation()), 2f);
        assertEquals(pinched, MatrixUtils.getScale(layer.transform), 0.05f);
    }

    @Test
    public void theLayerMenuMovesTheSelectedLayerToBottomAndTop() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        HandEditView view = editView(edit);
        LayerHandle first = addSticker(edit, 1);
        LayerHandle second = addSticker(edit, 2);
        // The card ends where the chooser panel begins, and the menu is reached by a finger over it.
        assertTrue(onScreen(edit.findViewById(R.id.cl_edit))[3] <= onScreen(edit.findViewById(R.id.fl_edit_content))[1]);
        edit.findViewById(R.id.ll_layer).performClick();
        ViewGroup items = edit.findViewById(R.id.ll_parent);
        assertEquals(View.VISIBLE, items.getVisibility());
        // layers runs bottom to top: child 3 sends the selected layer, second, to the bottom, and
        // child 0 brings it back to the top.
        fingerOn(items.getChildAt(3));
        assertEquals(java.util.Arrays.asList(second, first), view.layers);
        fingerOn(items.getChildAt(0));
        assertEquals(java.util.Arrays.asList(first, second), view.layers);
    }

    /** The view's left, top, right and bottom in its window. */
    static int[] onScreen(View v) {
        // getLocationInWindow gives the top-left corner; width and height give the other two
        // edges.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()};
    }

    /** A tap delivered to the window at the view's centre: whatever is on top there takes it. */
    static void fingerOn(View v) {
        // 400 ms of looper time lets a showing or moving menu settle before its position is read.
        AppDriver.idle(400);
        int[] r = onScreen(v);
        EditorDriver.touch(v.getRootView(), (r[0] + r[2]) / 2f, (r[1] + r[3]) / 2f);
    }

    @Test
    public void undoAndRedoDimTheirButtonsAndUndoStopsAfter30Steps() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        HandEditView view = editView(edit);
        View undo = edit.findViewById(R.id.ll_undo);
        View redo = edit.findViewById(R.id.ll_restore);
        // Undo starts dimmed at alpha 0.5, with nothing to undo.
        assertEquals(0.5f, undo.getAlpha(), 0f);
        // 31 stickers, cycling indices 1 to 4 by 1 + i % 4, are one more than the 30 steps undo
        // keeps.
        for (int i = 0; i < 31; i++) {
            addSticker(edit, 1 + i % 4);
        }
        assertEquals(1f, undo.getAlpha(), 0f);
        assertEquals(0.5f, redo.getAlpha(), 0f);
        // 30 undos leave only the first sticker; the 31st undo shows the limit toast and changes
        // nothing.
        for (int i = 0; i < 30; i++) {
            undo.performClick();
        }
        assertEquals(1, view.layers.size());
        assertEquals(1f, redo.getAlpha(), 0f);
        undo.performClick();
        assertEquals("最多撤销30步", EditorDriver.toast());
        assertEquals(1, view.layers.size());
        // One redo brings back one layer; 29 more restore all 31, and redo then dims and stops
        // taking clicks.
        redo.performClick();
        assertEquals(2, view.layers.size());
        for (int i = 0; i < 29; i++) {
            redo.performClick();
        }
        assertEquals(31, view.layers.size());
        assertEquals(0.5f, redo.getAlpha(), 0f);
        assertFalse(redo.isClickable());
    }

    private static float[] center(LayerHandle layer) {
        // The hit test's result is dropped; it runs so that getCenter reads points that match the
        // current transform.
        layer.isTouchInSelect(0, 0);
        return layer.getCenter();
    }

    @Test
    public void saveWritesLayersAndPreviewJoinsTheBookAndHomeOpensMyCards() {
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        FragmentActivity edit = newCard(main);
        LayerHandle layer = addSticker(edit, 1);
        float[] c = layer.getCenter();
        // A two-step drag of (30, 30) each gives the layer a translation that must show up in the
        // saved matrix.
        EditorDriver.touch(edit.findViewById(R.id.cl_edit), c[0], c[1], c[0] + 30, c[1] + 30, c[0] + 60, c[1] + 60);
        float[] matrix = new float[9];
        layer.transform.getValues(matrix);
        EditorDriver.saveCard(edit, "小红");

        // The saved card is the first hand in the book being edited.
        HandBean hand = new Repository().getUserState().getBookBean(AppConfig.currentEditBookUuid).getData().get(0);
        assertEquals("小红", hand.getTitle());
        LayerBean saved = GsonUtils.fromJson(FileIOUtils.readFile2String(
                new File(AppStorage.rootPath, "AccountData/" + hand.getUUID())), LayerBean.class);
        assertEquals("http://127.0.0.1:2006/files/card/head_1.png", saved.getCardHeadPreview());
        assertEquals(1, saved.getData().size());
        LayerData data = saved.getData().get(0);
        assertEquals(ResourceType.Sticker, data.getType());
        assertEquals(layer.layerData.getFileKey(), data.getFileKey());
        // Translation is kept in density-independent units (xhdpi: half the pixels).
        assertEquals(matrix[2] / 2, data.getUserMatrix()[2], 0.01f);
        assertEquals(matrix[5] / 2, data.getUserMatrix()[5], 0.01f);
        // The preview file must decode as a bitmap, and home then opens the page with
        // MineCardFragment.
        assertNotNull(BitmapFactory.decodeFile(new File(AppStorage.rootPath, "AccountPreview/" + hand.getUUID()).getPath()));
        assertEquals(MineCardFragment.class.getName(), AppDriver.next(main).getIntent().getStringExtra("module_name"));
    }

    @Test
    public void decliningToSaveLeavesWithoutSaving() {
        EditorDriver.device(true);
        FragmentActivity edit = newCard(AppDriver.startToHome());
        addSticker(edit, 1);
        edit.onBackPressed();
        // Back with a layer on the card brings up a dialog; tv_cancel leaves with no AccountData
        // directory and no hands in the book.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        AppDriver.waitFor(edit::isFinishing);
        assertFalse(new File(AppStorage.rootPath, "AccountData").exists());
        assertNull(new Repository().getUserState().getBookBean(AppConfig.currentEditBookUuid).getData());
    }

    @Test
    public void aSavedCardOpenedForEditingHasItsLayersBack() {
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        FragmentActivity edit = newCard(main);
        LayerHandle layer = addSticker(edit, 1);
        EditorDriver.render(edit);
        float[] c = layer.getCenter();
        // The top-right handle, 60 px right of and above the centre, flips the layer before it is
        // saved.
        EditorDriver.touch(edit.findViewById(R.id.cl_edit), c[0] + 60, c[1] - 60);
        float[] matrix = new float[9];
        layer.transform.getValues(matrix);
        EditorDriver.saveCard(edit, "小红");
        FragmentActivity mine = (FragmentActivity) AppDriver.next(main);
        // The edit button is clicked only once it is fully opaque.
        AppDriver.waitFor(() -> mine.findViewById(R.id.ll_edit).getAlpha() == 1f);
        mine.findViewById(R.id.ll_edit).performClick();
        FragmentActivity again = (FragmentActivity) AppDriver.next(mine);
        assertNotNull(again.getIntent().getStringExtra("edit_uuid"));
        HandEditView view = editView(again);
        // Reopening loads the layers and the card asynchronously, so the test waits for the single
        // layer's bitmap and the card bitmap.
        AppDriver.waitFor(() -> view.layers.size() == 1 && ((OverlayItem) view.layers.get(0)).bitmap != null
                && view.cardBitmap != null);
        LayerHandle back = view.layers.get(0);
        float[] loaded = new float[9];
        back.transform.getValues(loaded);
        // The whole transform survives the save-and-load round trip through dp within 0.01, along
        // with the flip and the file key.
        assertArrayEquals(matrix, loaded, 0.01f);
        assertTrue(back.layerData.isFlipped());
        assertEquals(layer.layerData.getFileKey(), back.layerData.getFileKey());
    }
}
