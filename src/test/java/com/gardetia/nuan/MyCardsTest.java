/*
 * Tests the My cards page. savedCard builds real state by going Home, then the shape page, then
 * the editor, adding a sticker and saving, and returns the page Home then opens. writeCard instead
 * writes card files and an index entry straight into the storage root and the Repository. cards
 * reads the carousel adapter's list, which ends with the create card, and book reads the current
 * book's index as persisted. Tests compare the two with files under AccountData and
 * AccountPreview, each named by card UUID. Screen qualifiers are fixed to w360dp-h780dp-xhdpi.
 */
package com.gardetia.nuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.fragment.ChooseShapeCardFragment;
import com.gardetia.nuan.home.fragment.EditFragment;
import com.gardetia.nuan.user.bean.HandBean;
import com.gardetia.nuan.user.fragment.MineCardFragment;
import com.gardetia.nuan.user.view.MineCardRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.feature.AppRouter.manager.BaseList.Repository;
import app.module.main.common.config.AppConfig;
import app.module.main.common.config.AppStorage;

/** Issue 7: My cards, reached from Home once a card is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MyCardsTest {
    @After
    public void release() {
        // Runs after every test, so pages one test opened go to AppDriver.releasePages before the
        // next test starts.
        AppDriver.releasePages();
    }

    /** Home → a new card with one sticker, saved as title → My cards, which Home then opens. */
    private static FragmentActivity savedCard(String title) {
        // device(true) leaves the storage permissions granted, so the editor's save is not stopped
        // by a permission request.
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        FragmentActivity edit = EditorDriver.newCard(main);
        // Sticker 1 gives the card exactly one layer, which the edit test later counts when the
        // card is reopened.
        EditorDriver.addSticker(edit, 1);
        EditorDriver.saveCard(edit, title);
        FragmentActivity mine = (FragmentActivity) AppDriver.next(main);
        // The subtitle showing title means My cards has loaded and has the saved card selected.
        AppDriver.waitFor(() -> title.contentEquals(((TextView) mine.findViewById(R.id.tv_sub_title)).getText()));
        return mine;
    }

    private static List<HandBean> cards(Activity mine) {
        // The carousel adapter's data, with the create card included as the last entry.
        return ((MineCardRecyclerView) mine.findViewById(R.id.recycler_view)).adapter.getData();
    }

    private static List<HandBean> book() {
        // Read through a new Repository on each call, so it reflects what was persisted for the
        // book that AppConfig.currentEditBookUuid names.
        return new Repository().getUserState().getBookBean(AppConfig.currentEditBookUuid).getData();
    }

    @Test
    public void theCarouselShowsTheSavedCardWithItsPreviewTitleAndTimeThenTheCreateCard() {
        FragmentActivity mine = savedCard("一");
        List<HandBean> cards = cards(mine);
        // One saved card plus the create card.
        assertEquals(2, cards.size());
        assertTrue(cards.get(1).isCreate());
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_content)).getDrawable());
        // The date text is the card's updateTime in the same pattern, so the two strings match
        // exactly.
        assertEquals(TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(cards.get(0).getUpdateTime())),
                ((TextView) mine.findViewById(R.id.tv_date)).getText().toString());
        // Actions such as ll_copy are fully opaque on a card. Once the create card is snapped they
        // fade to 0 and the subtitle empties.
        assertEquals(1f, mine.findViewById(R.id.ll_copy).getAlpha(), 0f);
        list.smoothScrollToPosition(1);
        AppDriver.waitFor(() -> mine.findViewById(R.id.ll_copy).getAlpha() == 0f);
        assertEquals("", ((TextView) mine.findViewById(R.id.tv_sub_title)).getText().toString());
        // The page's view gone, it no longer listens to the user data.
        MineCardFragment page = (MineCardFragment) mine.getSupportFragmentManager().findFragmentById(R.id.fl_root);
        // Detaching destroys the fragment's view, and with it the user-data observers.
        mine.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        assertFalse(page.viewModel.getUserLiveData().hasObservers());
    }

    @Test
    public void editAndTheCardImageOpenTheEditorOnTheCardAndTheCreateCardTheShapePage() {
        FragmentActivity mine = savedCard("一");
        String uuid = cards(mine).get(0).getUUID();
        mine.findViewById(R.id.ll_edit).performClick();
        // getNextStartedActivity reads the edit intent without opening it, so the same page can
        // still be clicked below.
        assertEquals(uuid, shadowOf(mine).getNextStartedActivity().getStringExtra("edit_uuid"));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.iv_content).performClick();
        Activity edit = AppDriver.next(mine);
        assertEquals(EditFragment.class.getName(), edit.getIntent().getStringExtra("module_name"));
        // One layer means the saved sticker was loaded back into the editor.
        AppDriver.waitFor(() -> EditorDriver.editView(edit).layers.size() == 1);
        list.smoothScrollToPosition(1);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The create card's cell starts the shape page.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_create).performClick();
        assertEquals(ChooseShapeCardFragment.class.getName(),
                shadowOf(mine).getNextStartedActivity().getStringExtra("module_name"));
    }

    @Test
    public void copyAddsACardWithTheSameLayersAndPreviewThenTheTips() {
        FragmentActivity mine = savedCard("一");
        String uuid = cards(mine).get(0).getUUID();
        mine.findViewById(R.id.ll_copy).performClick();
        // The copy adds one entry: two cards plus the create card.
        AppDriver.waitFor(() -> cards(mine).size() == 3);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tips.findViewById(R.id.tv_content)).getText().toString().startsWith("咕卡已复制"));
        // The book index holds the copy second, under a new UUID and with the same title.
        String copy = book().get(1).getUUID();
        assertNotEquals(uuid, copy);
        assertEquals("一", book().get(1).getTitle());
        for (String dir : new String[]{"AccountData/", "AccountPreview/"}) {
            // Both per-card files, layers and preview, have the same length under the original
            // UUID and under the copy's UUID.
            assertEquals(new File(AppStorage.rootPath, dir + uuid).length(), new File(AppStorage.rootPath, dir + copy).length());
        }
        tips.findViewById(R.id.tv_confirm).performClick();
        String selected = ((com.gardetia.nuan.user.fragment.MineCardFragment) mine.getSupportFragmentManager()
                .findFragmentById(R.id.fl_root)).hand.getUUID();
        // Removing the selected card's data file makes the next copy fail: a toast appears and the
        // book stays at two entries.
        assertTrue(new File(AppStorage.rootPath, "AccountData/" + selected).delete());
        mine.findViewById(R.id.ll_copy).performClick();
        AppDriver.waitFor(() -> "复制失败".equals(EditorDriver.toast()));
        assertEquals(2, book().size());
    }

    @Test
    public void deleteAsksThenRemovesTheCard() {
        FragmentActivity mine = savedCard("一");
        mine.findViewById(R.id.ll_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        // Only the create card remains in the carousel, and the book index is empty.
        AppDriver.waitFor(() -> cards(mine).size() == 1);
        assertEquals("删除成功", EditorDriver.toast());
        assertTrue(book().isEmpty());
    }

    @Test
    public void saveCopiesThePreviewToPicturesThenTheTips() {
        FragmentActivity mine = savedCard("一");
        String uuid = cards(mine).get(0).getUUID();
        mine.findViewById(R.id.ll_save).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().startsWith("咕卡已保存"));
        // The Pictures folder gets exactly one file, the same length as the card's preview.
        File[] pictures = new File(PathUtils.getExternalPicturesPath()).listFiles();
        assertEquals(1, pictures.length);
        File preview = new File(AppStorage.rootPath, "AccountPreview/" + uuid);
        assertEquals(preview.length(), pictures[0].length());
        // Without the preview, a second save fails with the retry toast.
        assertTrue(preview.delete());
        mine.findViewById(R.id.ll_save).performClick();
        AppDriver.waitFor(() -> "保存失败，请重试".equals(EditorDriver.toast()));
    }

    @Test
    public void aCardSavedInTheEditorOpenedHereBringsTheListBackToTheFirstCard() {
        FragmentActivity mine = savedCard("一");
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        list.smoothScrollToPosition(1);
        // An empty subtitle means the create card is now snapped.
        AppDriver.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_sub_title)).getText().length() == 0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_create).performClick();
        Activity shape = AppDriver.next(mine);
        // The pages opened from here cover it until the editor closes.
        ReflectionHelpers.callInstanceMethod(mine, "performPause");
        RecyclerView shapes = shape.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> shapes.getChildCount() > 0);
        AppDriver.idle(100);
        shape.findViewById(R.id.tv_next).performClick();
        FragmentActivity edit = (FragmentActivity) AppDriver.next(shape);
        AppDriver.waitFor(() -> EditorDriver.editView(edit).cardBitmap != null);
        EditorDriver.addSticker(edit, 2);
        EditorDriver.saveCard(edit, "二");
        // The save-success event brings the list back from the create card to the first card.
        AppDriver.waitFor(() -> "一".contentEquals(((TextView) mine.findViewById(R.id.tv_sub_title)).getText()));
        // Back on this page: the new card joins the list, newest first.
        ReflectionHelpers.callInstanceMethod(mine, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        // Resuming with "back" reloads the list, which then holds both cards plus the create card.
        AppDriver.waitFor(() -> cards(mine).size() == 3);
        assertEquals("二", cards(mine).get(0).getTitle());
        // Index 1 is the first card, and its data file is untouched by the second save.
        assertTrue(new File(AppStorage.rootPath, "AccountData/" + cards(mine).get(1).getUUID()).exists());
    }

    /** A card of the current book written as the editor's save writes it: layers, preview, index entry. */
    private static String writeCard(String title, long updateTime) {
        // One random UUID names both files and the index entry.
        String uuid = java.util.UUID.randomUUID().toString();
        // Layers JSON with no layers, pointing at card 1's head and footer.
        com.blankj.utilcode.util.FileIOUtils.writeFileFromString(new File(AppStorage.rootPath, "AccountData/" + uuid),
                "{\"data\":[],\"cardHeadPreview\":\"http://127.0.0.1:2006/files/card/head_1.png\","
                        + "\"cardFooterPreview\":\"http://127.0.0.1:2006/files/card/foot_1a.png\"}");
        // A blank 30×40 PNG serves as the preview file.
        com.blankj.utilcode.util.ImageUtils.save(android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888),
                new File(AppStorage.rootPath, "AccountPreview/" + uuid), android.graphics.Bitmap.CompressFormat.PNG);
        Repository repository = new Repository();
        com.gardetia.nuan.user.bean.HandUserBean user = repository.getUserState();
        // Cards go into the user's first book. Its list is created when null, so the first
        // writeCard can add to it.
        com.gardetia.nuan.user.bean.BookBean book = user.getData().get(0);
        if (book.getData() == null) {
            book.setData(new java.util.ArrayList<>());
        }
        // updateTime is passed for both time arguments.
        book.getData().add(new HandBean(uuid, title, updateTime, updateTime, false));
        // Persists the changed user state, so later reads through a new Repository see the card.
        repository.saveUserState(user);
        return uuid;
    }

    @Test
    public void copyAndDeleteChangeOnlyTheirCardOfTheBookIndex() {
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        String a = writeCard("甲", 1000L);
        String b = writeCard("乙", 2000L);
        // Makes the first book current, so book() and the model calls below address it.
        AppConfig.currentEditBookUuid = new Repository().getUserState().getData().get(0).getUUID();
        app.feature.AppRouter.manager.BaseList.HandViewModel model =
                new androidx.lifecycle.ViewModelProvider(main).get(app.feature.AppRouter.manager.BaseList.HandViewModel.class);
        // A one-slot array lets the callbacks set a result. Each call resets it to null, so the
        // wait only ends on that call's answer.
        Boolean[] result = new Boolean[1];
        model.copy(AppConfig.currentEditBookUuid, a, ok -> { result[0] = ok; return kotlin.Unit.INSTANCE; });
        AppDriver.waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        assertEquals(3, book().size());
        // The copy of a is appended at the end, at index 2, with a's title.
        assertEquals("甲", book().get(2).getTitle());
        result[0] = null;
        // Copying an unknown UUID reports false.
        model.copy(AppConfig.currentEditBookUuid, "no such card", ok -> { result[0] = ok; return kotlin.Unit.INSTANCE; });
        AppDriver.waitFor(() -> result[0] != null);
        assertFalse(result[0]);
        result[0] = null;
        model.delete(AppConfig.currentEditBookUuid, b, ok -> { result[0] = ok; return kotlin.Unit.INSTANCE; });
        AppDriver.waitFor(() -> result[0] != null);
        // After deleting b, the first entry is still a, and the second is the copy made above, not
        // b.
        assertEquals(java.util.Arrays.asList(a, book().get(1).getUUID()),
                java.util.Arrays.asList(book().get(0).getUUID(), book().get(1).getUUID()));
        assertEquals(2, book().size());
        assertNotEquals(b, book().get(1).getUUID());
    }

    @Test
    public void theCarouselIsNewestFirstAndTheSnappedCardIsSelectedAfterAScroll() {
        EditorDriver.device(true);
        MainActivity main = AppDriver.startToHome();
        writeCard("中", 2000L);
        writeCard("旧", 1000L);
        // The cards are written out of time order. The carousel sorts them newest first, with the
        // create card's empty title last.
        writeCard("新", 3000L);
        main.findViewById(R.id.iv_mine_card).performClick();
        FragmentActivity mine = (FragmentActivity) AppDriver.next(main);
        AppDriver.waitFor(() -> "新".contentEquals(((TextView) mine.findViewById(R.id.tv_sub_title)).getText()));
        assertEquals(java.util.Arrays.asList("新", "中", "旧", ""),
                cards(mine).stream().map(HandBean::getTitle).collect(java.util.stream.Collectors.toList()));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        list.smoothScrollToPosition(2);
        // The wait needs the scroll to stop and the subtitle to have left 新. The subtitle then
        // names the first completely visible card.
        AppDriver.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !"新".contentEquals(((TextView) mine.findViewById(R.id.tv_sub_title)).getText()));
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertEquals(cards(mine).get(first).getTitle(), ((TextView) mine.findViewById(R.id.tv_sub_title)).getText().toString());
        // A finger that scrolls nothing shrinks the snapped card only while it is down.
        android.view.View snapped = ((MineCardRecyclerView) list).snapHelper.findSnapView(list.getLayoutManager());
        // The snapped card is enlarged while idle, here to about 1.15.
        AppDriver.waitFor(() -> snapped.getScaleX() > 1.1f);
        long t = android.os.SystemClock.uptimeMillis();
        // A DOWN with no movement brings the snapped card back to scale 1. The UP restores 1.15.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle(500);
        assertEquals(1f, snapped.getScaleX(), 0.01f);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.idle(500);
        assertEquals(1.15f, snapped.getScaleX(), 0.01f);
    }
}
