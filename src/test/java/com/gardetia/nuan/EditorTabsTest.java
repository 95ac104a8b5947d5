/*
 * Runs the card editor under Robolectric with native graphics, through its card, background and
 * sticker cut-out tabs and its background grid. Each test starts from openEditor, which routes an
 * EditFragment with card URLs from the local file server at FILES and waits until the card is
 * drawn. The tests then tap list rows through tap and read the fragments' fields and bindings.
 * Downloads, copies and saves land under AppStorage.rootPath, so the tests check files there. For
 * the picker test, the Gallery provider answers media queries from the shared galleryPhoto field,
 * which must be set before the picker asks.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.ModuleTransActivity;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.BgListBean;
import com.gardetia.nuan.edit.fragment.ChooseBackgroundFragment;
import com.gardetia.nuan.edit.fragment.ChooseCardFragment;
import com.gardetia.nuan.edit.fragment.ChooseStickerFragment;
import com.gardetia.nuan.editor.CutoutFragment;
import com.gardetia.nuan.home.fragment.EditFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

import app.lib.common.router.AppRouter;
import app.module.main.common.config.AppStorage;
import lib.edit.paint.hand.layer.ImageItem;

/** Issue 6: the editor's card, background and cut-out tabs, from the editor's buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTabsTest {
    /**
     * Base URL of every card, footer and background resource. Expected values such as FILES +
     * "card/head_2.png" are built on it, so the asserts compare whole URLs.
     */
    static final String FILES = "http://127.0.0.1:2006/files/";

    /**
     * Runs after every test, so pages one test opened go to AppDriver.releasePages before the next
     * test starts.
     */
    @After
    public void releasePages() {
        AppDriver.releasePages();
    }

    /** Home, storage granted (as "create" asks), then the editor opened as ChooseShapeCardFragment opens it. */
    static EditFragment openEditor() {
        AppDriver.useStandInServer();
        MainActivity main = AppDriver.startToHome();
        AppDriver.allowDownloads();
        // The lambda fills the routed intent with the head and footer URLs of card 1 and sets
        // hasFooter to false, so the editor opens with the head only. It then returns null.
        AppRouter.startActivity(main, new EditFragment(), intent -> {
            intent.putExtra("head", FILES + "card/head_1.png");
            intent.putExtra("footer", FILES + "card/foot_1a.png");
            intent.putExtra("hasFooter", false);
            return null;
        });
        // The routed page is a ModuleTransActivity, and the EditFragment is read from its
        // currentFragment field instead of being looked up by id.
        EditFragment edit = (EditFragment) ((ModuleTransActivity) AppDriver.next(main)).currentFragment;
        // cardBitmap is only non-null once the card images are loaded, so waiting on it keeps
        // later taps from reaching a half-built editor.
        AppDriver.waitFor(() -> edit.binding.handEditView.cardBitmap != null);
        return edit;
    }

    /**
     * Waits until the row at position has a bound view holder, then clicks the child with childId
     * and idles 100 ms so the click's work can run. Rows out of view have no holder, so without
     * the wait the lookup below would return null. For example, tap(list, 1, R.id.cl_content)
     * clicks the content view of the second row.
     */
    static void tap(RecyclerView list, int position, int childId) {
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        AppDriver.idle(100);
    }

    static ChooseBackgroundFragment openBackgrounds(EditFragment edit) {
        // Clicking ivBg brings up backgroundFragment. The wait needs both a created binding and a
        // non-empty adapter, so callers can index into the list at once.
        edit.binding.ivBg.performClick();
        ChooseBackgroundFragment bg = (ChooseBackgroundFragment) edit.backgroundFragment;
        AppDriver.waitFor(() -> bg.binding != null && bg.binding.recyclerView.adapter.getItemCount() > 0);
        return bg;
    }

    /**
     * Folder that downloaded backgrounds and gallery copies are expected in: the storage root
     * joined with the Bg resource path.
     */
    static File bgDir() {
        return new File(AppStorage.rootPath, ResourceType.Bg.getPath());
    }

    @Test
    public void cardButtonListsCardsAndAPickReloadsHeadAndFooter() {
        EditFragment edit = openEditor();
        Bitmap first = edit.binding.handEditView.cardBitmap;
        edit.binding.ivCard.performClick();
        ChooseCardFragment card = (ChooseCardFragment) edit.cardFragment;
        assertSame(card, edit.currentFragment);
        // The list is only complete at three cards, so the wait is on an exact count and not
        // merely on a non-empty list.
        AppDriver.waitFor(() -> card.binding != null && card.binding.recyclerView.adapter.getItemCount() == 3);
        // The editor's card is preselected and its two footers are listed.
        assertTrue(card.cardList.get(0).isSelect());
        assertEquals(2, card.binding.bgRecyclerView.adapter.getItemCount());

        // Row 1 is the second card. Picking it swaps both previews to that card's URLs and turns
        // showFooter off.
        tap(card.binding.recyclerView, 1, R.id.cl_content);
        assertEquals(FILES + "card/head_2.png", edit.headPreview);
        assertEquals(FILES + "card/foot_2a.png", edit.footerPreview);
        assertFalse(edit.showFooter);
        // The check is by reference: a new bitmap object shows that the card was redrawn for the
        // new head.
        AppDriver.waitFor(() -> edit.binding.handEditView.cardBitmap != first);
        assertEquals(2, card.binding.bgRecyclerView.adapter.getItemCount());

        // Tapping footer 0 turns showFooter on, while footerPreview stays on foot_2a.png.
        tap(card.binding.bgRecyclerView, 0, R.id.iv_icon);
        assertTrue(edit.showFooter);
        assertEquals(FILES + "card/foot_2a.png", edit.footerPreview);
    }

    @Test
    public void backgroundPickDownloadsAsGroupShowsAndSavesWithTheCard() {
        EditFragment edit = openEditor();
        ChooseBackgroundFragment bg = openBackgrounds(edit);
        // The gallery cell leads, then the backgrounds of bg/bg.json.
        assertEquals(5, bg.binding.recyclerView.adapter.getItemCount());
        assertTrue(bg.bgList.get(0).isCreate());

        // Position 2 is the second background, because the gallery cell holds position 0.
        // progressDialog is non-null straight after the tap, so the download is under way with its
        // dialog.
        tap(bg.binding.recyclerView, 2, R.id.cl_content);
        assertNotNull(bg.progressDialog);
        // bgPath is only set once the download finishes. By then the file is in bgDir, the dialog
        // is hidden and the row is marked selected.
        AppDriver.waitFor(() -> edit.bgPath != null);
        assertEquals(FILES + "bg/bg_green.png", edit.bgPath);
        assertTrue(new File(bgDir(), "bg_green.png").isFile());
        assertFalse(bg.progressDialog.isShowing());
        assertTrue(bg.bgList.get(2).isSelect());
        AppDriver.waitFor(() -> edit.binding.ivMiddleBg.getDrawable() != null);

        // Saved with the card: the save asks, then takes a title.
        edit.binding.tvSave.performClick();
        // The first dialog is the save question. Confirming it opens the title dialog, which then
        // becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((TextView) title.findViewById(R.id.et_content)).setText("bg");
        title.findViewById(R.id.tv_confirm).performClick();
        File cards = new File(AppStorage.rootPath, ResourceType.AccountData.getPath());
        // AccountData gets one file per saved card, so one file means this save finished. Its JSON
        // must hold key "bg" with the full background URL.
        AppDriver.waitFor(() -> cards.list() != null && cards.list().length == 1);
        String saved = com.blankj.utilcode.util.FileIOUtils.readFile2String(cards.listFiles()[0]);
        assertTrue(saved, saved.contains("\"bg\":\"" + FILES + "bg/bg_green.png\""));
    }

    @Test
    public void galleryCellCopiesThePickedPhotoIntoBgAndUsesIt() {
        EditFragment edit = openEditor();
        ChooseBackgroundFragment bg = openBackgrounds(edit);
        // A gallery keeps its photos outside the app's folders, in the shared DCIM folder.
        galleryPhoto = photo(Color.MAGENTA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.png"));
        // Registers Gallery under MediaStore.AUTHORITY, so the picker's media queries reach it.
        // galleryPhoto is set just before, because the provider reads it on every call.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granting READ_MEDIA_IMAGES up front lets the picker list photos without a permission
        // request.
        shadowOf(edit.requireActivity().getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // Position 0 of the background list is the gallery cell, which starts the picker.
        tap(bg.binding.recyclerView, 0, R.id.cl_content);
        // The picker lists the photo after its camera cell: check it, then complete.
        Activity picker = AppDriver.next(edit.requireActivity());
        // Row 1, because row 0 of the picker is its camera cell.
        tap(picker.findViewById(com.luck.picture.lib.R.id.recycler), 1, com.luck.picture.lib.R.id.btnCheck);
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        AppDriver.waitFor(() -> edit.bgPath != null);
        File copy = new File(edit.bgPath);
        // The copy keeps the photo's file name, but inside bgDir and not in DCIM.
        assertEquals(new File(bgDir(), "IMG_0001.png"), copy);
        // Pixel (5, 5) lies inside the 80×60 magenta photo, so the decoded copy proves that the
        // image bytes were copied.
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(copy.getPath()).getPixel(5, 5));
    }

    /**
     * Static, because Robolectric creates the Gallery instance, not the test. Each test that uses
     * the provider sets it before the picker runs.
     */
    static File galleryPhoto;

    /** The device's media store, holding one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Builds a single row in the order of the requested columns. DATA gets the photo's path,
         * MIME_TYPE gets "image/png", and every other column gets 0. For example, the columns
         * {_id, _data, mime_type} give {0, path, "image/png"}.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns.DATA: row[i] = galleryPhoto.getPath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/png"; break;
                    // Also its size: 0 is unknown, while the picker leaves out files under 1 KB.
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        /** The picker asks page by page ("60 offset 0"); the photo is all of the first page. */
        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // The paging clause comes from QUERY_ARG_SQL_LIMIT. It is "" when args is null or has
            // no such key.
            String limit = args == null ? "" : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, "");
            // "60 offset 0" does not match, because the offset's first digit must be 1–9, so the
            // first page gets the one row. "60 offset 60" matches and gets an empty cursor, which
            // ends the paging.
            return limit.matches(".* offset [1-9].*") ? new MatrixCursor(projection) : query(uri, projection, null, null, null);
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens galleryPhoto read-only whatever the uri or requested mode.
            return ParcelFileDescriptor.open(galleryPhoto, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Default target is photo.png in the storage root.
     */
    static File photo(int color) {
        return photo(color, new File(AppStorage.rootPath, "photo.png"));
    }

    /**
     * Writes a solid 80×60 PNG of color. The assert makes a failed write fail right here, not in a
     * later decode. The cut-out test's size checks rely on 80 and 60.
     */
    static File photo(int color, File file) {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        assertTrue(ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG));
        return file;
    }

    /**
     * Sends one event whose down time and event time are both now, then recycles it. Unlike
     * EditorDriver.touch, it does not idle, so callers assert straight after each event.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cutoutOfAPickedPhotoComesBackAsAnImageLayer() {
        EditFragment edit = openEditor();
        ChooseStickerFragment sticker = (ChooseStickerFragment) edit.stickerFragment;
        // The pick started by the "create sticker" cell returns a photo.
        sticker.onActivityResult(ChooseStickerFragment.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(Color.BLUE))));
        // Handling the pick result opens the cut-out page as a new ModuleTransActivity.
        ModuleTransActivity page = (ModuleTransActivity) AppDriver.next(edit.requireActivity());
        CutoutFragment cutout = (CutoutFragment) page.currentFragment;
        // Waits for layout and for the image, so the width and height read below are non-zero.
        AppDriver.waitFor(() -> cutout.binding.cutoutOriginal.getWidth() > 0 && cutout.binding.ivContent.getDrawable() != null);

        // Back asks first; "cancel" stays.
        page.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃抠图？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // Cancel on the give-up question must leave the page open.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(page.isFinishing());

        // A stroke over the middle, then the held preview shows the cut-out.
        View original = cutout.binding.cutoutOriginal;
        float w = original.getWidth(), h = original.getHeight();
        // DOWN and UP at the same centre point make one stroke, which is recorded as one data
        // entry.
        touch(original, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(original, MotionEvent.ACTION_UP, w / 2, h / 2);
        assertEquals(1, cutout.binding.cutoutOriginal.getData().size());
        // While llPreview is held, the cut-out preview shows and ivContent is hidden. Release
        // restores ivContent.
        touch(cutout.binding.llPreview, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, cutout.binding.cutoutPreview.getVisibility());
        assertEquals(View.INVISIBLE, cutout.binding.ivContent.getVisibility());
        touch(cutout.binding.llPreview, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, cutout.binding.ivContent.getVisibility());

        // Saving hands the cut-out back to the editor as its single ImageItem layer.
        cutout.binding.llSave.performClick();
        AppDriver.waitFor(() -> edit.binding.handEditView.layers.size() == 1);
        ImageItem layer = (ImageItem) edit.binding.handEditView.layers.get(0);
        AppDriver.waitFor(() -> layer.bitmap != null);
        // The PNG saved in the storage root's Image folder is the layer's image.
        assertEquals(new File(AppStorage.rootPath, ResourceType.Image.getPath()), new File(layer.getPaths().get(0)).getParentFile());
        Bitmap saved = layer.bitmap;
        // Trimmed to the stroke, blue inside, clear outside the round brush.
        assertTrue(saved.getWidth() < 80 && saved.getHeight() <= 60);
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The corner pixel lies outside the round brush, so it must be fully transparent.
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
        AppDriver.waitFor(page::isFinishing);
    }

    @Test
    public void gridOffsetsSplitTheGapAndOnlyTheLastRowGetsBottomSpace() {
        EditFragment edit = openEditor();
        ChooseBackgroundFragment bg = openBackgrounds(edit);
        RecyclerView grid = bg.binding.recyclerView;
        // Position 4 must be bound too, so that all five holders exist for the offset queries.
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null);
        int gap = com.blankj.utilcode.util.SizeUtils.dp2px(10);
        android.graphics.Rect[] offsets = new android.graphics.Rect[5];
        for (int i = 0; i < 5; i++) {
            offsets[i] = new android.graphics.Rect();
            // Asks decoration 0 for each cell's offsets, with a fresh State.
            grid.getItemDecorationAt(0).getItemOffsets(offsets[i], grid.findViewHolderForAdapterPosition(i).itemView, grid, new RecyclerView.State());
        }
        // Four columns: each cell gives up 3/4 of the gap and neighbours sit one gap apart.
        for (int i = 0; i < 4; i++) {
            // Tolerance 1 allows for integer rounding. For example, if gap were 20 px, each cell's
            // left plus right would be 15.
            assertEquals(gap * 3 / 4, offsets[i].left + offsets[i].right, 1);
            assertEquals(0, offsets[i].top);
            assertEquals(0, offsets[i].bottom);
        }
        // The right offset of cell 0 plus the left offset of cell 1 is one full gap.
        assertEquals(gap, offsets[0].right + offsets[1].left, 1);
        // Five cells: the fifth alone is the last row, below the first.
        assertEquals(gap, offsets[4].top);
        assertEquals(0, offsets[4].left);
        // The last row's bottom space is twice the navigation bar height.
        assertEquals(com.blankj.utilcode.util.BarUtils.getNavBarHeight() * 2, offsets[4].bottom);
    }

    @Test
    public void aFailedGroupDownloadToastsAndLeavesTheBackground() {
        EditFragment edit = openEditor();
        ChooseBackgroundFragment bg = openBackgrounds(edit);
        // Starts a download directly, for a file the server does not have, without tapping a row.
        bg.startDownload(new BgListBean(FILES + "bg/missing.png", false));
        AppDriver.waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bg.progressDialog.isShowing());
        assertNull(edit.bgPath);
        // The failure leaves bgPath null and no partial file in bgDir.
        assertFalse(new File(bgDir(), "missing.png").exists());
    }
}
