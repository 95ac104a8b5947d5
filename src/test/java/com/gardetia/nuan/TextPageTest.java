/*
 * Exercises the text page (EditTextFragment) and the font chooser (ChooseFontFragment) end to end
 * under Robolectric with native graphics. openTextPage reaches home through AppDriver and opens
 * the page with AppRouter.startActivity. It also registers the test on the default EventBus, so
 * onTextAddChange stores the event that confirm posts in posted. It then returns the fragment held
 * by the next ModuleTransActivity, and openFontChooser opens the chooser from that page the same
 * way. backgroundOf reads the edit text's single background span, drag and tap drive the colour
 * panel and list items and then idle AppDriver, and reset turns the debug and ad-fill flags off
 * after each test.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.ModuleTransActivity;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.FontListBean;
import com.gardetia.nuan.edit.fragment.ChooseFontFragment;
import com.gardetia.nuan.edit.layer.data.TextLayerData;
import com.gardetia.nuan.edit.view.color.ColorPickerBottomView;
import com.gardetia.nuan.home.fragment.EditTextFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.hand.core.event.model.TextAddChangeEvent;
import app.lib.common.router.AppRouter;
import app.module.main.common.config.AppConfig;
import app.module.main.common.config.AppStorage;

/** Issue 8: the text page and the font chooser, opened as the page router opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPageTest {
    /**
     * These are the expected names of the two fonts the tests fetch. A downloaded font is saved
     * under the fonts directory with this name, and the name also becomes page.currentTypefaceKey.
     */
    static final String SERIF_MD5 = "b2f3d2b114c8e8ed908004a9549843f5";
    static final String BOLD_MD5 = "42d386d1ee387a79af13376d9a41a10f";

    /**
     * Stays null until the page posts an event, which the empty-text case checks.
     */
    public TextAddChangeEvent posted;

    /**
     * EventBus calls this only after openTextPage has registered the test instance.
     */
    @Subscribe
    public void onTextAddChange(TextAddChangeEvent event) {
        posted = event;
    }

    @After
    public void reset() {
        // The locked-font test turns both static flags on; they are reset here so later tests run
        // without debug mode or ad fill.
        AppDriver.releasePages();
        AppConfig.isDebug = false;
        GMMediationAdSdk.testFill = false;
    }

    EditTextFragment openTextPage(TextLayerData editData) {
        AppDriver.useStandInServer();
        MainActivity main = AppDriver.startToHome();
        AppDriver.allowDownloads();
        // The edit_text_data extra is only added when editing an existing layer; with null the
        // page opens for a new text, as the isEdit assertions show.
        AppRouter.startActivity(main, new EditTextFragment(), intent -> {
            if (editData != null) {
                intent.putExtra("edit_text_data", editData);
            }
            return null;
        });
        // Registered before the page is returned, so any event from a later confirm click is
        // captured.
        EventBus.getDefault().register(this);
        // AppDriver.next gives the activity started from main, and the page is that
        // ModuleTransActivity's currentFragment.
        return (EditTextFragment) ((ModuleTransActivity) AppDriver.next(main)).currentFragment;
    }

    static int backgroundOf(TextView text) {
        // Requires exactly one BackgroundColorSpan over the whole text, so a text with no span or
        // with stacked spans fails before the colour is read.
        BackgroundColorSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getBackgroundColor();
    }

    /** A finger on the panel's own area, moved slowly from y to toY and lifted. */
    static void drag(ColorPickerBottomView panel, float y, float toY) {
        // All three events share one downTime. The move and the lift are stamped a second later so
        // the gesture is slow rather than a fling.
        long t = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f;
        panel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, toY, 0));
        panel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
        // Idles 500 ms so the panel can settle before isExpanded is read.
        AppDriver.idle(500);
    }

    static void tap(RecyclerView list, int position, int childId) {
        // findViewHolderForAdapterPosition returns null for an item not yet laid out, so the wait
        // comes before the lookup.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        AppDriver.idle(100);
    }

    @Test
    public void newTextPreviewsWithItsBackgroundAndConfirmPostsTheSizedLayer() {
        EditTextFragment page = openTextPage(null);
        // Confirm with an empty text must only toast: the page stays open and nothing is posted.
        page.binding.tvConfirm.performClick();
        assertEquals("请先输入文字！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.requireActivity().isFinishing());
        assertNull(posted);

        page.binding.etContent.setText("Hello");
        // A new text starts with a background span of colour 0, which is fully transparent.
        assertEquals(0, backgroundOf(page.binding.etContent));
        page.binding.tvConfirm.performClick();
        assertFalse(posted.isEdit());
        assertEquals("Hello", posted.getData().getText());
        // The expected width is the text measured with a default TextPaint and cast to int, so
        // this holds only while the page measures with equivalent paint settings.
        assertEquals((int) new TextPaint().measureText("Hello"), posted.getData().getWidth());
        assertTrue(posted.getData().getHeight() > 0);
        assertTrue(page.requireActivity().isFinishing());
    }

    @Test
    public void editModeShowsTheLayerAndKeepsItsWidth() {
        TextLayerData data = new TextLayerData();
        data.setText("Hi");
        data.setTextColor(Color.RED);
        data.setBgColor(Color.YELLOW);
        // Width 77 is set so the later check can show that edit mode keeps the stored width
        // instead of measuring again.
        data.setWidth(77);
        EditTextFragment page = openTextPage(data);
        assertEquals("Hi", page.binding.etContent.getText().toString());
        assertEquals(Color.RED, page.binding.etContent.getCurrentTextColor());
        assertEquals(Color.YELLOW, backgroundOf(page.binding.etContent));

        page.binding.etContent.setText("Hi there");
        // Changing the text must not drop the background span.
        assertEquals(Color.YELLOW, backgroundOf(page.binding.etContent));
        page.binding.tvConfirm.performClick();
        assertTrue(posted.isEdit());
        assertEquals("Hi there", posted.getData().getText());
        assertEquals(Color.YELLOW, posted.getData().getBgColor());
        assertEquals(77, posted.getData().getWidth());
    }

    @Test
    public void aLongTextIsAtMostEightTenthsOfTheScreenWide() {
        EditTextFragment page = openTextPage(null);
        // new char[300] is 300 '\0' characters; replacing them gives 300 'W's, wider than the
        // screen. The width then caps at 80% of the screen, e.g. a 320 px screen gives (int)
        // 256.0f = 256.
        page.binding.etContent.setText(new String(new char[300]).replace('\0', 'W'));
        page.binding.tvConfirm.performClick();
        assertEquals((int) (ScreenUtils.getScreenWidth() * 0.8f), posted.getData().getWidth());
    }

    @Test
    public void colorTabsApplyPresetsAndTheFirstCellOpensThePicker() {
        EditTextFragment page = openTextPage(null);
        page.binding.etContent.setText("Hi");
        page.binding.llFontColor.performClick();
        assertEquals(View.VISIBLE, page.binding.recyclerView.getVisibility());
        assertEquals(View.GONE, page.binding.llFontParent.getVisibility());
        AppDriver.idle(100);
        // Position 0 is the picker cell and the presets follow it, so position 3 is the third
        // preset.
        assertEquals(12, page.binding.recyclerView.getAdapter().getItemCount());
        tap(page.binding.recyclerView, 3, 0);
        assertEquals(Color.parseColor("#FD6454"), page.binding.etContent.getCurrentTextColor());

        // The background tab offers transparent second.
        page.binding.llFontBgColor.performClick();
        AppDriver.idle(100);
        // With transparent inserted second, the background list has one more entry, and the preset
        // at text position 3 sits at position 4 here.
        assertEquals(13, page.binding.recyclerView.getAdapter().getItemCount());
        tap(page.binding.recyclerView, 4, 0);
        assertEquals(Color.parseColor("#FD6454"), backgroundOf(page.binding.etContent));
        // The text colour set earlier is unchanged, so the background tab only changes the span.
        assertEquals(Color.parseColor("#FD6454"), page.binding.etContent.getCurrentTextColor());

        // Position 0 opens the picker panel instead of applying a preset; the 500 ms idle lets it
        // open before it is checked.
        tap(page.binding.recyclerView, 0, 0);
        AppDriver.idle(500);
        assertTrue(page.binding.colorBottomView.isExpanded());
        assertEquals(View.VISIBLE, page.binding.colorBottomView.getVisibility());
        View picker = page.binding.colorBottomView.colorPicker;
        // A zero width would mean the picker was never laid out, and the touch below would miss
        // it.
        assertTrue(picker.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Top right of the colour square: full saturation and value of the hue.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, 2, 0);
        // y = 2 sits at the top edge of the colour square, and x is its middle.
        picker.dispatchTouchEvent(down);
        int picked = backgroundOf(page.binding.etContent);
        assertNotEquals(Color.parseColor("#FD6454"), picked);
        // The picked colour must differ from the preset and be fully opaque.
        assertEquals(255, Color.alpha(picked));

        // Dragged down past half it closes; opened again, a tap that does not move leaves it open.
        ColorPickerBottomView panel = page.binding.colorBottomView;
        // The panel is getHeight() tall and shows its bottom bottomViewHeight pixels, so top is
        // one pixel inside the shown part. E.g. height 800 and bottomViewHeight 300 give top 501,
        // and the drag ends at 501 + 240 = 741, a move of 80% of the shown height, past the half
        // that closes it.
        float top = panel.getHeight() - panel.bottomViewHeight + 1;
        drag(panel, top, top + panel.bottomViewHeight * .8f);
        assertFalse(panel.isExpanded());
        tap(page.binding.recyclerView, 0, 0);
        AppDriver.idle(500);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 100 ms apart make a tap with no movement; x = 1 keeps
        // the tap on the panel's own area.
        panel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, top, 0));
        panel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, top, 0));
        AppDriver.idle(500);
        assertTrue(panel.isExpanded());

        // Back closes the picker first, the page stays.
        page.requireActivity().onBackPressed();
        // The back press is used up by the open picker.
        assertFalse(page.binding.colorBottomView.isExpanded());
        assertFalse(page.requireActivity().isFinishing());
    }

    @Test
    public void fontListDownloadsAFontIntoFontsThenAppliesIt() {
        EditTextFragment page = openTextPage(null);
        assertEquals(View.VISIBLE, page.binding.llFontParent.getVisibility());
        // Waits for the list to hold two fonts. The wheel's second child is the second category,
        // and clicking it filters the list to that category's single font.
        AppDriver.waitFor(() -> page.binding.fontRecyclerView.adapter.getItemCount() == 2);
        ViewGroup wheel = (ViewGroup) page.binding.wheelView.getChildAt(0);
        assertEquals("可爱", ((TextView) wheel.getChildAt(1)).getText().toString());
        // The wheel's padding lets its items reach the middle without clipping them.
        assertTrue(wheel.getHeight() >= wheel.getChildAt(1).getBottom() + wheel.getPaddingBottom());
        wheel.getChildAt(1).performClick();
        assertEquals(1, page.binding.fontRecyclerView.adapter.getItemCount());

        Typeface before = page.binding.etContent.getTypeface();
        tap(page.binding.fontRecyclerView, 0, 0);
        // The dialog with tv_desc is shown during the fetch. Once the typeface has changed, the
        // dialog must be gone.
        Dialog download = ShadowDialog.getLatestDialog();
        assertNotNull(download.findViewById(R.id.tv_desc));
        AppDriver.waitFor(() -> page.binding.etContent.getTypeface() != before);
        assertFalse(download.isShowing());
        // Fonts are saved in AppStorage.rootPath joined with ResourceType.Fonts' path, named by
        // their key.
        File font = new File(new File(AppStorage.rootPath, ResourceType.Fonts.getPath()), BOLD_MD5);
        assertTrue(font.isFile());
        assertEquals(BOLD_MD5, page.currentTypefaceKey);

        // A downloaded font applies at once.
        page.updateTypeface("typeface_system");
        AppDriver.waitFor(() -> page.binding.etContent.getTypeface() == Typeface.DEFAULT);
        // Switching to the system font first makes the next change visible. The same dialog still
        // being the latest shows no new download dialog opened for a font already on disk.
        tap(page.binding.fontRecyclerView, 0, 0);
        assertSame(download, ShadowDialog.getLatestDialog());
        AppDriver.waitFor(() -> page.binding.etContent.getTypeface() != Typeface.DEFAULT);
    }

    @Test
    public void aFailedFontDownloadToastsAndKeepsTheFont() {
        EditTextFragment page = openTextPage(null);
        Typeface before = page.binding.etContent.getTypeface();
        // The URL points at a missing file, so the download fails. The typeface must stay the very
        // same object, and the dialog must close.
        page.startDownload(new FontListBean("", "nofont", "http://127.0.0.1:2006/files/font/missing.ttf", "none"));
        Dialog download = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
        assertSame(before, page.binding.etContent.getTypeface());
    }

    ChooseFontFragment openFontChooser(EditTextFragment page) {
        page.binding.llFontType.performClick();
        // The chooser is the currentFragment of the activity started from the text page's
        // activity. Waiting for the adapter keeps item counts from being read before the grid is
        // set up.
        ChooseFontFragment chooser = (ChooseFontFragment) ((ModuleTransActivity) AppDriver.next(page.requireActivity())).currentFragment;
        AppDriver.waitFor(() -> chooser.binding.recyclerView.getAdapter() != null);
        return chooser;
    }

    @Test
    public void fontChooserDownloadsAFontAndPostsItBack() {
        EditTextFragment page = openTextPage(null);
        ChooseFontFragment chooser = openFontChooser(page);
        // Two categories, each a header over its fonts, and a footer.
        assertEquals(2, chooser.binding.categoryView.getAdapter().getItemCount());
        // 6 items = 2 headers + 3 fonts + 1 footer. The first category holds positions 1 and 2,
        // the second header is at 3, and its single font is at 4.
        assertEquals(6, chooser.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("手写", chooser.binding.categoryView.selectedTab);

        tap(chooser.binding.recyclerView, 1, R.id.iv_img);
        // A font tapped in the chooser is fetched and its key is handed back to the text page;
        // after that the chooser's activity finishes.
        AppDriver.waitFor(() -> SERIF_MD5.equals(page.currentTypefaceKey));
        assertTrue(new File(new File(AppStorage.rootPath, ResourceType.Fonts.getPath()), SERIF_MD5).isFile());
        AppDriver.waitFor(chooser.requireActivity()::isFinishing);
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void theCategoryTabAndTheGridFollowEachOther() {
        ChooseFontFragment chooser = openFontChooser(openTextPage(null));
        RecyclerView grid = chooser.binding.recyclerView;
        // A short screen: the grid scrolls until the second header is the first whole item.
        AppDriver.waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        // Scrolling by the header's top moves position 3 exactly to the grid's top edge, which
        // makes it the first completely visible item.
        grid.scrollBy(0, grid.findViewHolderForAdapterPosition(3).itemView.getTop());
        AppDriver.idle(100);
        assertEquals(3, chooser.layoutManager.findFirstCompletelyVisibleItemPosition());
        assertEquals("可爱", chooser.binding.categoryView.selectedTab);
        // Scrolling by the negated current offset returns to the very top, so the first tab is
        // selected again.
        grid.scrollBy(0, -grid.computeVerticalScrollOffset());
        AppDriver.idle(100);
        assertEquals("手写", chooser.binding.categoryView.selectedTab);
        // A tap on the second tab scrolls its header to the top of the grid.
        tap(chooser.binding.categoryView, 1, R.id.tv_content);
        assertEquals(3, chooser.layoutManager.findFirstVisibleItemPosition());
        assertEquals("可爱", chooser.binding.categoryView.selectedTab);
    }

    @Test
    public void aLockedFontAsksForTheVideoThenUnlocksAndAWatchedOneDoesNot() {
        EditTextFragment page = openTextPage(null);
        // The start's switches are read by then; the video switch is on, and a video fills.
        AppConfig.isDebug = true;
        GMMediationAdSdk.testFill = true;
        ChooseFontFragment chooser = openFontChooser(page);
        // needShowVip marks the locked state, and containWatchAdKey is false because this font's
        // key has not yet been recorded as watched.
        assertTrue(chooser.binding.categoryView.needShowVip);
        assertFalse(chooser.viewModel.containWatchAdKey("衬线"));
        tap(chooser.binding.recyclerView, 1, R.id.iv_img);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("看视频解锁字体", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // After confirming, the font is applied and its key is recorded as watched.
        ask.findViewById(R.id.tv_confirm).performClick();
        AppDriver.waitFor(() -> SERIF_MD5.equals(page.currentTypefaceKey));
        assertTrue(chooser.viewModel.containWatchAdKey("衬线"));

        // Unlocked now: no question the second time, the font comes back at once.
        ChooseFontFragment again = openFontChooser(page);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Counting the shown dialogs and clearing the key first makes both results visible: no new
        // dialog, and the key set again at once without waitFor.
        page.currentTypefaceKey = null;
        tap(again.binding.recyclerView, 1, R.id.iv_img);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(SERIF_MD5, page.currentTypefaceKey);
    }

    static String textOf(Dialog dialog) {
        TextView content = dialog.findViewById(R.id.tv_content);
        // Returns empty when the dialog has no tv_content, so the assertion reports a text
        // mismatch instead of failing on null.
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void resetAsksAppOrSystemFont() {
        EditTextFragment page = openTextPage(null);
        ChooseFontFragment chooser = openFontChooser(page);
        // tv_right in the chooser's layout opens the reset question.
        chooser.binding.getRoot().findViewById(R.id.tv_right).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("重置字体？", textOf(ask));
        ask.findViewById(R.id.tv_confirm).performClick();
        // Confirm restores the app's default font: the key becomes typeface_default, with a
        // typeface other than Typeface.DEFAULT.
        AppDriver.waitFor(() -> "typeface_default".equals(page.currentTypefaceKey) && page.binding.etContent.getTypeface() != Typeface.DEFAULT);

        chooser = openFontChooser(page);
        chooser.binding.getRoot().findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel selects the system font, so the key is typeface_system and the typeface is
        // Typeface.DEFAULT.
        AppDriver.waitFor(() -> page.binding.etContent.getTypeface() == Typeface.DEFAULT);
        assertEquals("typeface_system", page.currentTypefaceKey);
    }
}
