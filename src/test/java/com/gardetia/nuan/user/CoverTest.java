/*
 * Robolectric tests that drive the book cover editor from the home screen through the cover
 * chooser, then check what the repository stores. start() brings the app to home before each test.
 * openEditor routes EditCoverFragment from home and takes the editor it starts. openChooser taps
 * the cover row and waits for the chooser's pages, pick taps one cover and waits for the chooser
 * to close, and save taps the save button and waits for the editor to close. Saved books are read
 * back through a new Repository each time. The one test that sets static debug and ad flags resets
 * them in its finally block.
 */
package com.gardetia.nuan.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.AppDriver;
import com.gardetia.nuan.MainActivity;
import com.gardetia.nuan.home.fragment.EditCoverFragment;
import com.gardetia.nuan.user.bean.BookBean;
import com.gardetia.nuan.user.bean.HandUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.feature.AppRouter.manager.BaseList.Repository;
import app.lib.common.router.AppRouter;
import app.module.main.common.config.AppConfig;
import app.module.main.common.config.AppStorage;

/** Issue 9: the book cover editor, opened as the page router opens it, and its cover chooser. */
@RunWith(RobolectricTestRunner.class)
public class CoverTest {
    private MainActivity main;

    @Before
    public void start() {
        // Called before startToHome, so the launch itself already runs with what useStandInServer
        // sets up.
        AppDriver.useStandInServer();
        // Every test starts from the home activity, and openEditor routes from it.
        main = AppDriver.startToHome();
    }

    /** The cover editor as the router opens it: with the book to edit as "param_data", or none for a new one. */
    private Activity openEditor(BookBean book) {
        // The lambda that adds the extra is passed only when a book is given. With null the router
        // gets no configuration and the editor opens in its new-book mode, as the first test's
        // title check shows.
        AppRouter.startActivity(main, new EditCoverFragment(), book == null ? null : intent -> {
            intent.putExtra("param_data", book);
            return null;
        });
        // The editor is the activity that AppDriver.next reports as started from main, not a
        // fragment inside main.
        return AppDriver.next(main);
    }

    private static Activity openChooser(Activity editor) {
        // The editor starts the chooser, so the chooser is looked up from the editor rather than
        // from main.
        editor.findViewById(R.id.ll_cover).performClick();
        Activity chooser = AppDriver.next(editor);
        ViewPager2 pager = chooser.findViewById(R.id.view_pager);
        // The pager's adapter can still be empty when the chooser opens. Waiting for at least one
        // page keeps pick from finding no page holder.
        AppDriver.waitFor(() -> pager.getAdapter().getItemCount() > 0);
        return chooser;
    }

    /** Taps a cover of the shown category and waits for the chooser to close. */
    private static void pick(Activity chooser, int cover) {
        ViewPager2 pager = chooser.findViewById(R.id.view_pager);
        // Gives the pager time to lay out its pages. Before that, findViewHolderForAdapterPosition
        // returns null and the cast below would throw.
        AppDriver.idle(500);
        // ViewPager2 keeps its pages in one RecyclerView child, and each page's item view is
        // itself the grid of covers.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView grid = (RecyclerView) pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        // cover indexes the grid's laid-out children, so 0 is the first cover shown in the current
        // category.
        grid.getChildAt(cover).performClick();
        // Waits for the chooser to finish, then idles so the editor has handled the picked cover
        // before the caller reads it.
        AppDriver.waitFor(chooser::isFinishing);
        AppDriver.idle(500);
    }

    private static void save(Activity editor) {
        editor.findViewById(R.id.tv_right).performClick();
        AppDriver.waitFor(editor::isFinishing);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes a newly added book is appended at the end. An empty list would throw
     * IndexOutOfBoundsException here.
     */
    private static BookBean lastBook() {
        HandUserBean books = new Repository().getUserState();
        return books.getData().get(books.getData().size() - 1);
    }

    @Test
    public void newBookIsAddedWithItsTitleAndCoverAndThePageCloses() {
        // Books already stored at start are counted first, so the later check asks for exactly one
        // more.
        int books = new Repository().getUserState().getData().size();
        Activity editor = openEditor(null);
        assertEquals("新增咕卡本", text(editor, R.id.tv_title));
        // The title takes at most 10 characters, and the cover previews it.
        ((EditText) editor.findViewById(R.id.et_cover_name)).setText("春天的手账本子一二三四五");
        // Twelve characters are typed, and the preview and stored name keep only the first ten,
        // dropping the last two.
        assertEquals("春天的手账本子一二三", text(editor, R.id.tv_account_name));
        // Cover 0 of the first category, whose name and file name the following assertions expect.
        pick(openChooser(editor), 0);
        assertEquals("薄荷", text(editor, R.id.tv_cover_name));
        save(editor);
        assertEquals(books + 1, new Repository().getUserState().getData().size());
        BookBean book = lastBook();
        assertEquals("春天的手账本子一二三", book.getBookName());
        // The book stores only the cover's file name, not a full path.
        assertEquals("cover_mint.png", book.getBookCoverPath());
        assertEquals("薄荷", book.getBookCoverName());
    }

    @Test
    public void withTheDebugFlagSavingAsksForTheVideoFirst() {
        // This flag is static, so it is set inside try and cleared in finally to keep it from
        // leaking into later tests in the same run.
        AppConfig.isDebug = true;
        try {
            int books = new Repository().getUserState().getData().size();
            Activity editor = openEditor(null);
            editor.findViewById(R.id.tv_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("看视频完成创建", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            // Showing the dialog saves nothing yet.
            assertEquals(books, new Repository().getUserState().getData().size());
            // A skipped video (JUMP) keeps the book from being saved.
            GMMediationAdSdk.testFill = true;
            GMMediationAdSdk.testSkip = true;
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Polled rather than asserted at once, since the toast appears only after the video
            // result comes back.
            AppDriver.waitFor(() -> "看完视频，才可完成创建".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(books, new Repository().getUserState().getData().size());
            // Any other result saves it: here no video could be had at all (the stand-in fills none).
            GMMediationAdSdk.testFill = false;
            // The first dialog is gone, so save is tapped again and the newest dialog's confirm is
            // used.
            editor.findViewById(R.id.tv_right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            AppDriver.waitFor(editor::isFinishing);
            assertEquals(books + 1, new Repository().getUserState().getData().size());
        } finally {
            // Runs even when an assertion fails, so all three static flags go back to their
            // defaults.
            AppConfig.isDebug = false;
            GMMediationAdSdk.testFill = false;
            GMMediationAdSdk.testSkip = false;
        }
    }

    @Test
    public void editedBookOpensWithItsTitleAndCoverAndSaveUpdatesIt() {
        Repository repository = new Repository();
        HandUserBean state = repository.getUserState();
        // Needs at least one stored book, since get(0) throws on an empty list.
        BookBean book = state.getData().get(0);
        book.setBookCoverPath("cover_sky.png");
        book.setBookCoverName("天空");
        // Saved before opening so the stored copy matches the book handed to the editor.
        repository.saveUserState(state);
        Activity editor = openEditor(book);
        assertEquals("编辑咕卡本", text(editor, R.id.tv_title));
        assertEquals(book.getBookName(), text(editor, R.id.et_cover_name));
        assertEquals(book.getBookName(), text(editor, R.id.tv_account_name));
        assertEquals("天空", text(editor, R.id.tv_cover_name));
        ((EditText) editor.findViewById(R.id.et_cover_name)).setText("旅行");
        save(editor);
        HandUserBean saved = new Repository().getUserState();
        // The count is unchanged because saving an edited book replaces it instead of adding one.
        assertEquals(state.getData().size(), saved.getData().size());
        assertEquals("旅行", saved.getBookBean(book.getUUID()).getBookName());
        // No cover was picked, so the stored cover path stays as it was.
        assertEquals("cover_sky.png", saved.getBookBean(book.getUUID()).getBookCoverPath());
    }

    @Test
    public void chooserTabsShowTheCategoriesAndAPickReachesTheEditor() {
        Activity editor = openEditor(null);
        Activity chooser = openChooser(editor);
        assertEquals("清新", text(chooser, R.id.tv_tab1));
        assertEquals("甜美", text(chooser, R.id.tv_tab2));
        // There are only two categories here, so the third tab is hidden.
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_tab3).getVisibility());
        chooser.findViewById(R.id.tv_tab2).performClick();
        // Tapping the second tab moves the pager to page index 1.
        assertEquals(1, ((ViewPager2) chooser.findViewById(R.id.view_pager)).getCurrentItem());
        pick(chooser, 0);
        assertEquals("樱粉", text(editor, R.id.tv_cover_name));
        // Picking a cover leaves its image as a file under Cover in AppStorage.rootPath.
        assertTrue(new File(AppStorage.rootPath, "Cover/cover_pink.png").isFile());
    }

    @Test
    public void defaultCoverIsCopiedFromTheAssetsOnFirstUse() {
        File cover = new File(AppStorage.rootPath, "Cover/default.png");
        // Deleted first so that the wait below proves the editor wrote the file. delete's false
        // result for a missing file is ignored.
        cover.delete();
        openEditor(null);
        // Polled in case the copy finishes after openEditor returns.
        AppDriver.waitFor(cover::isFile);
        // A non-empty file shows the asset was copied, not just created.
        assertTrue(cover.length() > 0);
    }
}
