/*
 * Shows the cards of the current book in a selectable list and offers edit, copy, delete and
 * save-to-gallery on the selected card. The list's selection listener stores that card in hand,
 * and the button actions read it from there. Card data comes from the view model's user LiveData,
 * and the view model is asked to refresh it on each resume. Saving first goes through a storage
 * permission check. The action is kept in storageAction, a refusal opens app settings, and
 * returning from settings checks the same action again. Copy and delete keep a loading dialog open
 * until the view model's callback closes it.
 */
package com.gardetia.nuan.user.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import com.blankj.utilcode.util.ToastUtils;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.home.fragment.EditFragment;
import com.gardetia.nuan.user.bean.BookBean;
import com.gardetia.nuan.user.bean.HandBean;
import com.gardetia.nuan.user.bean.HandUserBean;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.feature.common.ui.dialog.AlertDialogFactory;
import app.ui.layout.databinding.FragmentMineCardBinding;
import app.module.main.common.config.AppConfig;
import app.hand.main.common.utils.MediaStoreUtils;
import app.module.main.common.config.AppStorage;
import app.hand.core.event.model.SaveAccountSuccessEvent;
import core.anim.transition.TransitionHelper;
import core.anim.transition.state.ViewAnimator;
import core.anim.transition.property.ViewProperty;
import shared.support.core.util.permission.PermissionUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.lib.common.util.ViewUtils;
import app.lib.common.router.AppRouter;

/**
 * 我的咕卡
 */
public class MineCardFragment extends BaseHandFragment<FragmentMineCardBinding> {
    /**
     * Selected card, set only by bindHand. While it is null, edit, copy and delete do nothing and
     * saving reports failure.
     */
    public HandBean hand;
    /**
     * Built once in the constructor and shared by all four action rows. The hide animator does the
     * same job for hiding.
     */
    public final ViewAnimator showAnimator;
    public final ViewAnimator hideAnimator;

    /**
     * The show state targets full opacity at scale 1. The hide state takes both to 0, so the
     * action rows fade and shrink out of sight.
     */
    public MineCardFragment() {
        showAnimator = new ViewAnimator("iconShow");
        showAnimator.setValue(ViewProperty.ALPHA, 1.0F);
        showAnimator.setValue(ViewProperty.SCALE, 1.0F);
        hideAnimator = new ViewAnimator("iconHide");
        hideAnimator.setValue(ViewProperty.ALPHA, 0.0F);
        hideAnimator.setValue(ViewProperty.SCALE, 0.0F);
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public FragmentMineCardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment framework attaches the returned view itself, so it is not attached to the
        // container here.
        return FragmentMineCardBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Click effects go on the icons, while the listeners sit on the enclosing rows, so the
        // whole row responds to taps.
        ViewUtils.applyClickEffect(binding.ivEdit);
        ViewUtils.applyClickEffect(binding.ivCopy);
        ViewUtils.applyClickEffect(binding.ivDelete);
        ViewUtils.applyClickEffect(binding.ivSave);
        binding.llEdit.setOnClickListener(this::onEditClick);
        binding.llCopy.setOnClickListener(this::onCopyClick);
        binding.llDelete.setOnClickListener(this::onDeleteClick);
        binding.llSave.setOnClickListener(this::onSaveClick);
        ViewUtils.applyClickEffect(binding.ivBack);
        binding.ivBack.setOnClickListener(this::onBackClick);
        // Each selection change, including losing the selection, goes to bindHand.
        binding.recyclerView.setOnItemSelectChangeListener(this::bindHand);
    }

    private void onEditClick(View view) {
        ViewUtils.trackClick(view);
        if (hand != null) {
            // Marks this page as the source, so onSaveAccountSuccessEvent reacts only to saves
            // started from here.
            AppConfig.sourcePage = getClass().getSimpleName();
            AppRouter.startActivity(getContext(), new EditFragment(), intent -> {
                // The editor receives only the card's UUID. The null return satisfies the Kotlin
                // lambda's Unit result.
                intent.putExtra("edit_uuid", hand.getUUID());
                return null;
            });
        }
    }

    private void onCopyClick(View view) {
        ViewUtils.trackClick(view);
        if (hand != null) {
            // The loading dialog opened here is closed by dismissDialog in afterCopy, for both
            // success and failure.
            ensureDialog();
            // Copies the selected card within the book currently being edited. The outcome comes
            // back to afterCopy.
            viewModel.copy(AppConfig.currentEditBookUuid, hand.getUUID(), this::afterCopy);
        }
    }

    private Unit afterCopy(Boolean success) {
        dismissDialog();
        if (success) {
            // The tip's text is written by showCopyHint. The second callback does nothing.
            AlertDialogFactory.INSTANCE.createTipsDialog(requireActivity(), this::showCopyHint, () -> null);
        } else {
            ToastUtils.showShort("复制失败");
        }
        return null;
    }

    private Unit showCopyHint(TextView textView) {
        // With SpanUtils, each color call applies to the text appended just before it. Only the
        // bracketed page name gets the highlight color, and create writes the styled text into the
        // view.
        SpanUtils textStyler = SpanUtils.with(textView);
        textStyler.append("咕卡已复制\n请在");
        textStyler.setForegroundColor(getResources().getColor(R.color.hand_main_text_color));
        textStyler.append("【我的咕卡】");
        textStyler.setForegroundColor(getResources().getColor(R.color.hand_main_text_color_highlight));
        textStyler.append("中查看");
        textStyler.setForegroundColor(getResources().getColor(R.color.hand_main_text_color));
        textStyler.create();
        return null;
    }

    private void showBookData(HandUserBean handUserBean) {
        BookBean bookBean = handUserBean.getBookBean(AppConfig.currentEditBookUuid);
        // With no current book, the list keeps whatever it showed before. A book without data
        // shows an empty list instead.
        if (bookBean != null) {
            Log.d(tag, "initData: showGuidePage: " + AppConfig.showGuidePage);
            if (bookBean.getData() != null) {
                Log.d(tag, "initData: 刷新数据，size: " + bookBean.getData().size() + ", Constant.showGuidePage: " + AppConfig.showGuidePage);
                // Sorts the bean's own list in place using HandBean's natural ordering, so the
                // same sorted list is handed to the recycler.
                Collections.sort(bookBean.getData());
                ArrayList<HandBean> data = bookBean.getData();
                binding.recyclerView.setData(data);
            } else {
                binding.recyclerView.setData(Collections.emptyList());
            }
            // Half a second after either branch, the card now in the center is re-evaluated, which
            // can call bindHand through the selection listener.
            binding.recyclerView.postDelayed(this::refreshCards, 500L);
        }
    }

    private void refreshCards() {
        binding.recyclerView.updateCenteredBean();
    }

    @Override
    public void initData() {
        // Also triggered again after a save event coming from this page.
        showInterstitialDelayed();
        // The observer is bound to the view's lifecycle, so a destroyed view stops receiving. Every
        // new value re-sorts the list and resets the list data.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::showBookData);
    }

    private void onBackClick(View view) {
        ViewUtils.trackClick(view);
        finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // 1102 is the code passed to openAppSettings on refusal. Coming back from settings re-checks
        // the same stored action, so a second refusal opens settings again.
        if (requestCode == 1102) {
            checkStoragePermission(storageAction);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(tag, "onRequestPermissionsResult: " + requestCode + ", permissions: " + Arrays.toString(permissions) + ", grant: " + Arrays.toString(grantResults));
        if (PermissionUtils.isAllGranted(grantResults)) {
            Log.d(tag, "onRequestPermissionsResult: 全部授予");
            if (storageAction != null) {
                storageAction.run();
            }
        } else {
            // A refusal sends the user to app settings with code 1102, and onActivityResult then
            // re-runs the check.
            Toast.makeText(requireActivity(), "请到设置里打开存储权限~", Toast.LENGTH_SHORT).show();
            PermissionUtils.openAppSettings(this, 1102);
            Log.d(tag, "onRequestPermissionsResult: 未授予");
        }
    }

    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveAccountSuccessEvent(SaveAccountSuccessEvent event) {
        Log.d(tag, "onChooseCoverEvent: type: " + AppConfig.sourcePage);
        if (TextUtils.equals(AppConfig.sourcePage, getClass().getSimpleName())) {
            // Skipped when the fragment is not attached to an activity.
            if (getActivity() != null) {
                // After 300 ms the list scrolls smoothly back to its first card.
                binding.recyclerView.postDelayed(this::scrollToTop, 300);
                showInterstitialDelayed();
            }
        }
    }

    private void scrollToTop() {
        binding.recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A non-null card plays the show animator on all four rows and fills in the title and update
     * time. Null plays the hide animator and clears both texts. For example, an update time taken
     * as epoch milliseconds is formatted as yyyy.MM.dd HH:mm:ss.
     */
    private void bindHand(HandBean hand) {
        this.hand = hand;
        if (hand != null) {
            TransitionHelper.createTransition(binding.llEdit).build().play(showAnimator);
            TransitionHelper.createTransition(binding.llCopy).build().play(showAnimator);
            TransitionHelper.createTransition(binding.llDelete).build().play(showAnimator);
            TransitionHelper.createTransition(binding.llSave).build().play(showAnimator);
            binding.tvSubTitle.setText(hand.getTitle());
            binding.tvDate.setText(TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(hand.getUpdateTime())));
        } else {
            TransitionHelper.createTransition(binding.llEdit).build().play(hideAnimator);
            TransitionHelper.createTransition(binding.llCopy).build().play(hideAnimator);
            TransitionHelper.createTransition(binding.llDelete).build().play(hideAnimator);
            TransitionHelper.createTransition(binding.llSave).build().play(hideAnimator);
            binding.tvSubTitle.setText("");
            binding.tvDate.setText("");
        }
    }

    /**
     * Last action given to checkStoragePermission. It stays set after running, so a later
     * permission result or a return from settings can use it again.
     */
    public Runnable storageAction;

    /**
     * A null action returns at once and leaves the stored one as it was. Below API 23 there are no
     * runtime permissions, so the action runs immediately. Otherwise only the permissions not yet
     * granted are requested. For example, if read is granted and write is not, just write is
     * requested with code 101, and when none are missing the action runs right away.
     */
    public final void checkStoragePermission(Runnable permissionAction) {
        if (permissionAction == null) {
            return;
        }
        storageAction = permissionAction;
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionAction.run();
            return;
        }
        FragmentActivity activity = getActivity();
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
            }
        }
        Log.w(tag, "checkPermission: 未同意的权限有多少个：" + requestPermissions.size());
        if (requestPermissions.size() > 0) {
            String[] request = new String[requestPermissions.size()];
            requestPermissions.toArray(request);
            requestPermissions(request, 101);
        } else {
            permissionAction.run();
        }
    }


    private void onSaveClick(View view) {
        ViewUtils.trackClick(view);
        // Save is the only action that goes through the permission check. A missing selection is
        // handled inside saveToGallery.
        checkStoragePermission(this::saveToGallery);
    }

    public final void saveToGallery() {
        // doInBackground runs on an IO thread. ThreadUtils delivers onSuccess and onFail on the
        // main thread, which is where the dialogs and toasts are shown.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                Log.d(tag, "saveLocalGallery-doInBackground: ");
                if (hand != null) {
                    // The source is the card's preview file, named by its UUID inside the
                    // AccountPreview folder under the storage root. The target is named with the
                    // current time in milliseconds plus .png, inside the public Pictures
                    // directory.
                    File srcFile = new File(AppStorage.rootPath, ResourceType.AccountPreview.getPath() + File.separator + hand.getUUID());
                    String fileName = System.currentTimeMillis() + ".png";
                    File dstFile = new File(PathUtils.getExternalPicturesPath(), fileName);
                    boolean success = FileUtils.copy(srcFile, dstFile);
                    // The media scan is requested whether or not the copy worked.
                    FileUtils.notifySystemToScan(dstFile);
                    Log.i(tag, "doInBackground: srcPath: " + srcFile.getPath() + ", dstPath: " + dstFile.getPath() + ", copyResult: " + success);
                    // 直接复制失败时改为写入媒体库
                    if (!success) {
                        // The fallback reuses the same file name and counts as success only when a
                        // Uri comes back.
                        Uri uri = MediaStoreUtils.copyToMediaStore(srcFile, requireActivity(), fileName, "");
                        Log.i(tag, "doInBackground: " + uri);
                        if (uri != null) {
                            success = true;
                        }
                    }
                    return success;
                } else {
                    // No selection makes onSuccess show the same retry toast that a failed copy
                    // shows.
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                Log.d(tag, "saveLocalGallery-onSuccess: " + result);
                if (result) {
                    AlertDialogFactory.INSTANCE.createTipsDialog(requireActivity(), this::showSavedHint, () -> null);
                } else {
                    ToastUtils.showShort("保存失败，请重试");
                }
            }

            @Override
            public void onFail(Throwable e) {
                Log.e(tag, "saveLocalGallery-onFail: ", e);
                ToastUtils.showShort("保存失败，请重试");
            }

            private Unit showSavedHint(TextView textView) {
                SpanUtils textStyler = SpanUtils.with(textView);
                textStyler.append("咕卡已保存\n请在手机相册中查看");
                // The whole tip gets the highlight color. The outer fragment is reached through
                // MineCardFragment.this because this refers to the anonymous task.
                textStyler.setForegroundColor(MineCardFragment.this.getResources().getColor(R.color.hand_main_text_color_highlight));
                textStyler.create();
                return null;
            }
        });
    }

    private void onDeleteClick(View view) {
        ViewUtils.trackClick(view);
        if (hand != null) {
            // The warning dialog passes the user's choice to deleteHand.
            AlertDialogFactory.INSTANCE.createWarningDialog(requireActivity(), "确定删除？", this::deleteHand);
        }
    }

    /**
     * Acts only when the user confirms. The card is deleted from the current edit book by its
     * UUID, and the loading dialog stays up until onDeleteResult.
     */
    private Unit deleteHand(Boolean result) {
        if (result) {
            ensureDialog();
            viewModel.delete(AppConfig.currentEditBookUuid, hand.getUUID(), this::onDeleteResult);
        }
        return null;
    }

    private Unit onDeleteResult(Boolean result) {
        dismissDialog();
        if (result) {
            ToastUtils.showShort("删除成功");
        } else {
            ToastUtils.showShort("删除失败");
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page, for example after the editor, so the list can pick up
        // changes.
        viewModel.refreshUserBean();
        // The status bar color is set again on each resume.
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.string2Int("#98c6a3"));
    }
}
