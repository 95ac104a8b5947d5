/*
 * Runs the card editor screen: it opens a new or stored card in HandEditView, swaps three chooser
 * child fragments from a bottom bar, and saves the card through the view model. initData either
 * asks the view model to parse a stored card file or starts a new card, and loadPreviewInfo then
 * decides where the head and footer previews come from before loadCardBitmaps builds the card
 * images on an IO thread. Picks made in the choosers arrive as EventBus events that rewrite the
 * shared fields bgPath, headPreview, footerPreview and showFooter or add layers to the edit view.
 * Saving runs requestSave, then the dialogs, then onEditDialogResult, which copies those fields
 * into the view's layer bean, then saveData and onSaveFinished. Events only arrive between the
 * register call in initView and the unregister call in onDestroy.
 */
package com.gardetia.nuan.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;

import com.blankj.utilcode.util.ToastUtils;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.LayerBean;
import com.gardetia.nuan.edit.fragment.ChooseBackgroundFragment;
import com.gardetia.nuan.edit.fragment.ChooseCardFragment;
import com.gardetia.nuan.edit.fragment.ChooseStickerFragment;
import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.HandEditView;
import com.gardetia.nuan.edit.view.menu.MenuSubView;
import com.gardetia.nuan.edit.view.menu.MenuView;
import com.gardetia.nuan.user.bean.BookBean;
import com.gardetia.nuan.user.bean.HandBean;
import com.gardetia.nuan.user.bean.HandUserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.hand.core.event.model.ChooseBackgroundEvent;
import app.hand.core.event.model.ChooseCardEvent;
import app.hand.core.event.model.ChooseEvent;
import app.hand.core.event.model.SaveAccountSuccessEvent;
import app.ui.layout.databinding.FragmentEditBinding;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.module.main.common.config.AppStorage;
import core.anim.transition.TransitionHelper;
import core.anim.transition.state.ViewAnimator;
import core.anim.transition.property.ViewProperty;
import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.BarUtils;
import app.lib.common.util.ViewUtils;

import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends BaseHandFragment<FragmentEditBinding> {

    /**
     * The chooser now on screen; switchFragment hides it on the next switch, and
     * updateBottomBarState compares it by reference with the three fields below to pick which icon
     * to highlight.
     */
    public Fragment currentFragment;
    /**
     * Each chooser is created on first use and then reused, so later switches only hide and show
     * it and it keeps its own state.
     */
    public Fragment stickerFragment;
    public Fragment backgroundFragment;
    public Fragment cardFragment;

    //编辑的UUID
    public String editUuid = "";
    //加载的头尾数据
    public String headPreview;
    public String footerPreview;
    /**
     * When true the footer image is shown in ivCardBg, otherwise the head image; the fitted card
     * bitmap given to the edit view is drawn from the footer in both cases.
     */
    public boolean showFooter;
    //背景路径
    public String bgPath;
    //卡片名称
    public String cardTitle = "";

    /**
     * Set by onLayerLoaded for a stored card, or to an empty bean with an empty data list when
     * parsing yields null; saving reads the bean back from the edit view rather than from this
     * field.
     */
    public LayerBean layerBean;

    /**
     * Scale states for the bottom bar icons: the selected state enlarges to 1.2 on both axes and
     * the normal state returns to 1; both are built once here and replayed by
     * updateBottomBarState.
     */
    public final ViewAnimator selectedAnimator;
    public final ViewAnimator normalAnimator;

    public EditFragment() {
        ViewAnimator select = new ViewAnimator("select");
        select.setValue(ViewProperty.SCALE_X, 1.2f);
        select.setValue(ViewProperty.SCALE_Y, 1.2f);
        selectedAnimator = select;
        ViewAnimator normal = new ViewAnimator("normal");
        normal.setValue(ViewProperty.SCALE_X, 1f);
        normal.setValue(ViewProperty.SCALE_Y, 1f);
        normalAnimator = normal;
    }


    @Override
    public void initView() {

        // Paired with unregister in onDestroy; without this registration the three @Subscribe
        // handlers would never receive chooser picks.
        EventBus.getDefault().register(this);

        binding.handEditView.setEditFragment(this);

        initBottomMenu();
        initEditMenu();
    }

    public final void initBottomMenu() {
        ViewUtils.applyClickEffect(binding.ivBg);
        binding.ivBg.setOnClickListener(this::onBackgroundClick);

        ViewUtils.applyClickEffect(binding.ivCard);
        binding.ivCard.setOnClickListener(this::onCardClick);

        ViewUtils.applyClickEffect(binding.ivSticker);
        binding.ivSticker.setOnClickListener(this::onStickerClick);
    }

    public final void initEditMenu() {
        ViewUtils.applyClickEffect(binding.tvSave);
        binding.tvSave.setOnClickListener(this::onSaveClick);

        ViewUtils.applyClickEffect(binding.llUndo);
        binding.llUndo.setOnClickListener(this::onUndoClick);

        ViewUtils.applyClickEffect(binding.llRestore);
        binding.llRestore.setOnClickListener(this::onRedoClick);

        ViewUtils.applyClickEffect(binding.llLayer);
        binding.llLayer.setOnClickListener(this::onSelectTypeClick);

        ViewUtils.applyClickEffect(binding.ivBack);
        binding.ivBack.setOnClickListener(this::onBackClick);

        // Undo and redo are enabled only while their stack sizes are above zero; a disabled button
        // is drawn at half alpha and stops taking clicks. For example undoSize 3 and redoSize 0
        // enable undo and dim redo.
        binding.handEditView.setOnPaintLayerDataChange(new HandEditView.OnPaintLayerDataChangeListener() {
            @Override
            public void onLayerCountChanged(int undoSize, int redoSize) {
                if (undoSize > 0) {
                    binding.llUndo.setAlpha(1f);
                    binding.llUndo.setClickable(true);
                } else {
                    binding.llUndo.setAlpha(0.5f);
                    binding.llUndo.setClickable(false);
                }
                if (redoSize > 0) {
                    binding.llRestore.setAlpha(1f);
                    binding.llRestore.setClickable(true);
                } else {
                    binding.llRestore.setAlpha(0.5f);
                    binding.llRestore.setClickable(false);
                }
            }

            @Override
            public void onHasSelectionChanged(boolean hasSelected) {
                if (hasSelected) {
                    binding.llLayer.setAlpha(1f);
                    binding.llLayer.setClickable(true);
                } else {
                    binding.llLayer.setAlpha(0.5f);
                    binding.llLayer.setClickable(false);
                }
            }
        });

        // All three buttons start disabled until the edit view first reports stack counts or a
        // selection.
        binding.llRestore.setAlpha(0.5f);
        binding.llRestore.setClickable(false);

        binding.llUndo.setAlpha(0.5f);
        binding.llUndo.setClickable(false);

        binding.llLayer.setAlpha(0.5f);
        binding.llLayer.setClickable(false);

        // Sub menu clicks go to onMenuItemClick, which forwards only the action.
        binding.subMenuView.setOnItemClickListener(this::onMenuItemClick);
    }


    @Override
    public void initData() {

        // With no network the page closes at once and nothing else in initData runs, the
        // interstitial included.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络不可用，请检查你的网络");
            finishPage();
            return;
        }

        if (getActivity() != null && getActivity().getIntent() != null) {
            // getStringExtra can return null; the isEmpty check below treats a null or empty extra
            // alike as a new card.
            editUuid = getActivity().getIntent().getStringExtra("edit_uuid");
        }

        if (TextUtils.isEmpty(editUuid)) {
            Log.d(tag, "initData: 新建咕卡");
            // A new card shows the sticker chooser and defers createNewCard onto the edit view's
            // message queue, so loadCardBitmaps runs after layout and reads a real view width and
            // height.
            showStickerFragment();
            binding.handEditView.post(this::createNewCard);
        } else {
            // An existing card is read from rootPath under the AccountData path, named by its
            // UUID. A missing file closes the page instead of opening an empty editor.
            File cardFile = new File(AppStorage.rootPath, ResourceType.AccountData.getPath() + File.separator + editUuid);
            Log.d(tag, "initData: 加载传过来的咕卡 " +cardFile.getPath());
            if (!cardFile.exists()) {
                Toast.makeText(requireActivity(), "数据加载异常!", Toast.LENGTH_SHORT).show();
                finishPage();
            } else {
                // parseLayerFile reports back through onLayerLoaded, which also accepts a null
                // bean.
                viewModel.parseLayerFile(cardFile, this::onLayerLoaded);
            }
        }

        // Reached on both branches, including right after finishPage for a missing file.
        showInterstitialDelayed();
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always consumed here; the page closes only through the save dialogs.
        requestSave(true);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.string2Int("#CEE3D0"));
    }

    public MenuSubView getMenuSubView() {
        return binding.subMenuView;
    }

    public MenuView getMenuView() {
        return null;
    }


    /**
     * A null bean, or one with both previews empty, falls back to the intent extras head, footer
     * and hasFooter, and the page closes if either extra is empty or there is no intent. Otherwise
     * the bean's own values are used; if only one of them is set, loadCardBitmaps logs a warning
     * and draws nothing.
     */
    public final void loadPreviewInfo(LayerBean layerBean) {
        if (layerBean == null || (TextUtils.isEmpty(layerBean.getCardFooterPreview()) && TextUtils.isEmpty(layerBean.getCardHeadPreview()))) {
            if (getActivity() != null && getActivity().getIntent() != null) {
                Intent intent = getActivity().getIntent();
                headPreview = intent.getStringExtra("head");
                footerPreview = intent.getStringExtra("footer");
                showFooter = intent.getBooleanExtra("hasFooter", false);

                if (TextUtils.isEmpty(headPreview) || TextUtils.isEmpty(footerPreview)) {
                    finishPage();
                } else {
                    loadCardBitmaps();
                }
            } else {
                finishPage();
            }
        } else {
            headPreview = layerBean.getCardHeadPreview();
            footerPreview = layerBean.getCardFooterPreview();
            showFooter = layerBean.isShowFooter();
            loadCardBitmaps();
        }
    }

    public String getHeadPreview() {
        return headPreview;
    }

    /**
     * Finds the title of the card whose UUID equals editUuid in the book AppConfig.currentEditBookUuid.
     * Returns "" when there is no user, no book, no data or no match. The first match wins.
     */
    public final String findCardTitle() {
        HandUserBean userBean = viewModel.getUserLiveData().getValue();

        if (userBean == null) return "";
        BookBean bookBean = userBean.getBookBean(AppConfig.currentEditBookUuid);
        if (bookBean != null && bookBean.getData() != null) {
            for (int i=0;i<bookBean.getData().size();i++) {
                HandBean handBean = bookBean.getData().get(i);
                if (TextUtils.equals(handBean.getUUID(), editUuid)) {
                    return handBean.getTitle();
                }
            }
        }

        return "";
    }


    @Override
    public FragmentEditBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentEditBinding.inflate(inflater, container, false);
    }

/**=====================================on view click  =========================================**/
    private void onBackgroundClick(View v) {
        ViewUtils.trackClick(v);
        showBackgroundFragment();
    }

    private void onCardClick(View v) {
        ViewUtils.trackClick(v);
        showCardFragment();
    }

    private void onStickerClick(View v) {
        ViewUtils.trackClick(v);
        showStickerFragment();
    }

    private void onSaveClick(View v) {
        ViewUtils.trackClick(v);
        // The save button asks keep-or-discard first, the same way the system back key does.
        requestSave(true);
    }

    private void onUndoClick(View v) {
        ViewUtils.trackClick(v);
        binding.handEditView.undoLayer();
    }

    private void onRedoClick(View v) {
        ViewUtils.trackClick(v);
        binding.handEditView.redoLayer();
    }

    private void onSelectTypeClick(View v) {
        ViewUtils.trackClick(v);
        binding.subMenuView.selectType(0);
    }

    private void onBackClick(View v) {
        ViewUtils.trackClick(v);
        // The top back arrow skips the keep-or-discard prompt and goes straight to the title
        // dialog with needSaveAndExit false, so cancelling there leaves the page open.
        requestSave(false);
    }


    public final void showBackgroundFragment() {
        if (backgroundFragment == null) {
            backgroundFragment = new ChooseBackgroundFragment();
        }

        switchFragment(backgroundFragment);
    }

    public final void showCardFragment() {
        if (cardFragment == null) {
            cardFragment = new ChooseCardFragment();
        }
        switchFragment(cardFragment);
    }

    public final void showStickerFragment() {
        if (stickerFragment == null) {
            stickerFragment = new ChooseStickerFragment();
        }

        switchFragment(stickerFragment);
    }

    /**
     * Hides the current chooser and then either shows the target or, on first use, adds it to
     * fl_edit_content tagged by class name with a back stack entry. commitAllowingStateLoss does
     * not throw after state is saved and applies the change later, while currentFragment and the
     * bottom bar are updated at once.
     */
    public final void switchFragment(Fragment target) {
        if (!(currentFragment == target && target == null)) {
            Log.d(tag, "switchFragment: target: " + target.getClass().getSimpleName());

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.addToBackStack(null);
                transaction.add(R.id.fl_edit_content, target, target.getClass().getName());
            }

            transaction.commitAllowingStateLoss();
            currentFragment = target;
            updateBottomBarState();
        }
    }

    public final void loadCardBitmaps() {
        // Both previews are required; if either is empty nothing is loaded and the card images on
        // screen stay as they were.
        if (TextUtils.isEmpty(headPreview) || TextUtils.isEmpty(footerPreview)) {
            Log.w(tag, "loadCardBg: card 相关数据为空!!");
            return;
        }
        // Both Glide loads block through submit().get(), so the work runs on an IO thread; an
        // exception thrown there means onSuccess is not called.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Bitmap>>() {

            @Override
            public List<Bitmap> doInBackground() throws Throwable {
                Log.d(tag, "loadCardBg - doInBackground: ===start===");

                List<Bitmap> result = new ArrayList<>();
                Log.d(tag,"doInBackground: "+headPreview+"\t"+footerPreview+",\t"+binding.handEditView.getWidth()+"\t"+binding.handEditView.getHeight());

                Bitmap head = Glide.with(requireActivity()).asBitmap().load(headPreview).submit().get();



                Bitmap footer = Glide.with(requireActivity()).asBitmap().load(footerPreview).submit().get();

                Log.d(tag,"doInBackground: width: "+footer.getWidth()+"\theight:\t"+footer.getHeight());

                int footerWidth = footer.getWidth();
                int footerHeight = footer.getHeight();

                // The edit view must already be laid out here, because its size is the size of the
                // output bitmap.
                int viewWidth = binding.handEditView.getWidth();
                int viewHeight = binding.handEditView.getHeight();

                // vr is the footer's aspect ratio and cr is the view's. For a 1000x2000 footer in
                // a 1080x1920 view, vr 0.5 is below cr 0.5625, so rate = 1920/2000 = 0.96,
                // drawType 0, and the 960-wide scaled image is centred with an x offset of (1080 -
                // 960) / 2 = 60.
                float vr = 1f * footerWidth / footerHeight;
                float cr = 1f * viewWidth / viewHeight;

                float rate;
                int drawType = 1;  //标识图片的长或者宽缩放到矩形的长或者宽
                if (vr < cr) { //图片是竖版
                    rate = 1f * viewHeight / footerHeight;
                    drawType = 0;
                } else {
                    // A wider footer fits the width instead: 2000x1000 in the same view gives rate
                    // = 1080/2000 = 0.54, a scaled height of 540 and a y offset of (1920 - 540) /
                    // 2 = 690.
                    rate = 1f * viewWidth / footerWidth;
                }
                Log.w(tag, "drawCard: scale: " + rate + ", dstWidth: " + viewWidth);
                Matrix matrix = new Matrix();
                // The scale is applied before the translate, so the offset is measured in view
                // pixels after scaling.
                matrix.postScale(rate, rate);
                if (drawType != 0) {
                    matrix.postTranslate(0, (viewHeight - footerHeight * rate) / 2);
                } else {
                    matrix.postTranslate((viewWidth - footerWidth * rate) / 2, 0);
                }

                // A new ARGB_8888 bitmap starts fully transparent, so any edges the fitted footer
                // leaves uncovered stay transparent.
                Bitmap cardBg = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cardBg);
                canvas.drawBitmap(footer, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));

                // The order matters: onSuccess reads index 0 as the head, 1 as the footer and 2 as
                // the fitted card bitmap.
                result.add(head);
                result.add(footer);
                result.add(cardBg);

                return result;
            }

            @Override
            public void onSuccess(List<Bitmap> result) {
                Log.d(tag, "loadCardBg - doInBackground: ===end===");
                // The views are not touched once the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (showFooter) {
                        Glide.with(binding.ivCardBg).load(result.get(1)).into(binding.ivCardBg);
                    } else {
                        Glide.with(binding.ivCardBg).load(result.get(0)).into(binding.ivCardBg);
                    }
                    binding.handEditView.setCardBitmap(result.get(2));
                }
            }
        });
    }

    private void createNewCard() {
        // Passing null makes loadPreviewInfo take the previews from the intent.
        loadPreviewInfo(null);
    }

    /**
     * Called back from parseLayerFile; returning null meets the Unit result that the Kotlin
     * callback type expects.
     */
    private Unit onLayerLoaded(LayerBean layerBean) {
        if (layerBean == null) {
            this.layerBean = new LayerBean();
            this.layerBean.setData(new ArrayList<>());
        } else {
            this.layerBean = layerBean;
        }

        // 加载背景
        if (!TextUtils.isEmpty(this.layerBean.getBg())) {
            // The stored background is kept in bgPath so that a save made without picking a new
            // background writes it back.
            this.bgPath = this.layerBean.getBg();
            Glide.with(binding.ivMiddleBg).load(bgPath).into(binding.ivMiddleBg);
        }

        // Like a new card's, deferred to editView's queue: the load can come back before the first
        // layout, and loadCardBitmaps sizes the card by the view.
        binding.handEditView.post(() -> loadPreviewInfo(this.layerBean));
        showStickerFragment();

        // The layers are set right away, while the preview load waits for the posted task.
        binding.handEditView.setData(this.layerBean);

        return null;
    }

    /**
     * Resets all three icons to normal scale and image, then enlarges and swaps the image of the
     * one whose fragment is currentFragment; the branches are exclusive, so at most one icon is
     * highlighted.
     */
    public final void updateBottomBarState() {
        TransitionHelper.createTransition(binding.ivBg).build().play(normalAnimator);
        binding.ivBg.setImageResource(R.mipmap.icon_edit_bottom_bg_normal);

        TransitionHelper.createTransition(binding.ivCard).build().play(normalAnimator);
        binding.ivCard.setImageResource(R.mipmap.icon_edit_bottom_card_normal);

        TransitionHelper.createTransition(binding.ivSticker).build().play(normalAnimator);
        binding.ivSticker.setImageResource(R.mipmap.icon_edit_bottom_sticker_normal);

        if (currentFragment == backgroundFragment) {
            TransitionHelper.createTransition(binding.ivBg).build().play(selectedAnimator);
            binding.ivBg.setImageResource(R.mipmap.icon_edit_bottom_bg_select);
        } else if (currentFragment == cardFragment) {
            TransitionHelper.createTransition(binding.ivCard).build().play(selectedAnimator);
            binding.ivCard.setImageResource(R.mipmap.icon_edit_bottom_card_select);
        } else if (currentFragment == stickerFragment) {
            TransitionHelper.createTransition(binding.ivSticker).build().play(selectedAnimator);
            binding.ivSticker.setImageResource(R.mipmap.icon_edit_bottom_sticker_select);
        }
    }

/**
 * ===========================interaction======================
 */
    public final void requestSave(boolean isExit) {
        // isExit true shows a keep-or-discard prompt first; false goes straight to the title
        // dialog.
        if (isExit) {
            AlertDialogFactory.INSTANCE.createWarningDialog(requireActivity(), "要保存咕卡吗？", this::onSaveConfirmed);
        } else {
            showEditDialog(false);
        }
    }

    /**
     * Yes leads to the title dialog in save-and-exit mode; no closes the page without saving.
     */
    private Unit onSaveConfirmed(Boolean save) {
        if (save) {
            showEditDialog(true);
        } else {
            finishPage();
        }
        return null;
    }

    public final void showEditDialog(boolean needSaveAndExit) {
        Log.d(tag, "showEditDialog: ");
        // The dialog is pre-filled with the card's stored title, which is empty when the card is
        // not yet in the book.
        AlertDialogFactory.INSTANCE.createEditDialog(requireActivity(), findCardTitle(), (save, title) -> onEditDialogResult(needSaveAndExit, save, title));
    }

    private Unit onEditDialogResult(boolean needSaveAndExit, Boolean save, String title) {
        // Cancel closes the page only in save-and-exit mode; otherwise only the dialog goes away.
        if (!save && needSaveAndExit) {
            finishPage();
        } else if (save) {
            // Paired with dismissDialog in onSaveFinished, which runs after both success and
            // failure.
            ensureDialog();
            // The typed title wins, then the stored title, then 无题. A new card saved with a blank
            // title has both empty and ends up as 无题.
            cardTitle = findCardTitle();
            if (!TextUtils.isEmpty(title)) {
                cardTitle = title;
            }
            if (TextUtils.isEmpty(cardTitle)) {
                cardTitle = "无题";
            }
            // The current layer is cleared before the bean is read and before the save, which is
            // posted to clEdit, the view handed to saveData.
            binding.handEditView.setCurrentLayer(null);
            LayerBean layerBean = binding.handEditView.getLayerBean();
            // The preview fields, footer flag and background live on the fragment and change
            // through events, so they are copied into the bean only at save time.
            layerBean.setCardHeadPreview(headPreview);
            layerBean.setCardFooterPreview(footerPreview);
            layerBean.setShowFooter(showFooter);
            layerBean.setBg(bgPath);
            binding.clEdit.post(() -> saveCard(layerBean));
        }

        return null;
    }

    private void saveCard(LayerBean bean) {
        // The book comes from AppConfig.currentEditBookUuid, the title from cardTitle set just
        // before, and editUuid is passed as it stands, empty for a new card.
        viewModel.saveData(binding.clEdit, AppConfig.currentEditBookUuid, cardTitle, bean, editUuid, this::onSaveResult);
    }

    private Unit onSaveResult(Boolean success) {
        // Handing the result to the main thread's handler with a 50 ms delay means onSaveFinished
        // touches views on the main thread, whichever thread reports the result.
        ThreadUtils.getMainHandler().postDelayed(() -> onSaveFinished(success), 50L);
        return null;
    }

    private void onSaveFinished(Boolean success) {
        // A detached fragment has no activity, so nothing is dismissed or shown.
        if (getActivity() == null) {
            return;
        }
        dismissDialog();
        // On success a SaveAccountSuccessEvent is sent before leaving. On failure the page stays open
        // with a toast.
        if (success) {
            EventBus.getDefault().post(new SaveAccountSuccessEvent());
            finishPage();
        } else {
            Toast.makeText(requireActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onMenuItemClick(int position, int action, View view) {
        // Only the action is used; the position and the clicked view are ignored.
        binding.handEditView.arrangeLayer(action);
    }

/**
 * =============event bus====================
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseBackgroundEvent(ChooseBackgroundEvent event) {
        Log.d(tag, "onChooseBackgroundEvent: " + event);
        // ThreadMode.MAIN delivers this event on the main thread, so the views are updated
        // directly; the preview becomes bgPath, which the next save writes into the bean.
        if (event != null) {
            bgPath = event.getBgBean().getPreview();
            Glide.with(binding.ivMiddleBg).load(bgPath).into(binding.ivMiddleBg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCardEvent(ChooseCardEvent event) {
        Log.d(tag, "onChooseCardEvent: " + event);
        if (event != null) {
            // A new card style replaces all three card fields and then rebuilds the card bitmaps
            // from them.
            headPreview = event.getHeadPreview();
            footerPreview = event.getFootPreview();
            showFooter = event.getHasFoot();
            loadCardBitmaps();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) {
        Log.d(tag, "onChooseEvent: " + event);
        if (event != null && binding != null && binding.handEditView != null) {
            // Stickers and images both become a layer holding only a type and a file key; any
            // other type is ignored.
            if (event.getType() == ResourceType.Sticker) {
                LayerData layerData = new LayerData();
                layerData.setType(ResourceType.Sticker);
                layerData.setFileKey(event.getFileKey());
                binding.handEditView.addLayerFromData(layerData);
            } else if (event.getType() == ResourceType.Image) {
                LayerData layerData = new LayerData();
                layerData.setType(ResourceType.Image);
                layerData.setFileKey(event.getFileKey());
                binding.handEditView.addLayerFromData(layerData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        binding.handEditView.resetHelper();
    }
}
