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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import callback.SimpleCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.home.fragment.EditFragment;
import com.gardetia.nuan.user.bean.BookBean;
import com.gardetia.nuan.user.bean.HandBean;
import com.gardetia.nuan.user.bean.HandUserBean;

import events.bus.annotation.EventSubscriber;

import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.hand.main.common.utils.AdHelper;
import app.ui.layout.databinding.MineCardBinding;
import app.module.main.common.config.AppConfig;
import app.hand.main.common.utils.MediaStoreUtils;
import app.module.main.common.config.AppStorage;
import app.hand.main.event.account.SaveAccountSuccessEvent;
import app.anim.core.AnimatorUtils;
import app.anim.core.state.ViewAnimator;
import app.anim.core.property.AnimProperty;
import app.system.core.utils.permission.ExitDialogResultUtils;
import app.util.android.tools.AdListener;
import app.util.android.tools.FileUtils;
import app.util.android.tools.TextStyler;
import app.util.android.tools.MainHandler;
import app.util.android.tools.MainThreadHandler;
import app.util.android.tools.Marker;
import app.util.android.tools.FragmentPrivacySettingBinding;
import app.ui.widget.click.ViewUtils;
import app.ui.widget.nav.AppRouter;

/**
 * 我的咕卡
 */
public class MineCardFragment extends BaseHandFragment<MineCardBinding> {
    public HandBean hand;
    public final ViewAnimator showAnimator;
    public final ViewAnimator hideAnimator;

    /**
     * The two animators are built once and shared by all four action buttons. Show sets alpha and
     * scale to 1, and hide sets both to 0.
     */
    public MineCardFragment() {
        showAnimator = new ViewAnimator("iconShow");
        showAnimator.addValue(AnimProperty.ALPHA, 1.0F);
        showAnimator.addValue(AnimProperty.SCALE, 1.0F);
        hideAnimator = new ViewAnimator("iconHide");
        hideAnimator.addValue(AnimProperty.ALPHA, 0.0F);
        hideAnimator.addValue(AnimProperty.SCALE, 0.0F);
    }

    @Override
    public boolean hasPageTitle() {
        return true;
    }

    @Override
    public MineCardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return MineCardBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        AnimatorUtils.of(binding.ivEdit).touch().handleTouchOf(binding.llEdit);
        AnimatorUtils.of(binding.llCopyTip).touch().handleTouchOf(binding.llCopy);
        AnimatorUtils.of(binding.ivDelete).touch().handleTouchOf(binding.llDelete);
        AnimatorUtils.of(binding.ivSave).touch().handleTouchOf(binding.llSave);
        binding.llEdit.setOnClickListener(this::onEditClick);
        binding.llCopy.setOnClickListener(this::onCopyClick);
        binding.llDelete.setOnClickListener(this::onDeleteClick);
        binding.llSave.setOnClickListener(this::onSaveClick);
        ViewUtils.setupBackButton(binding.ivBack);
        // This replaces whatever listener setupBackButton set, so the arrow pops this page.
        binding.ivBack.setOnClickListener(this::onHelpClick);
        binding.recyclerView.setOnItemSelectChangeListener(this::bindHand);
    }

    private void onEditClick(View view) {
        ViewUtils.preventDoubleClick(view);
        if (hand != null) {
            // Tagging the source page lets onSaveAccountSuccessEvent tell that the save started
            // here.
            AppConfig.sourcePage = getClass().getSimpleName();
            AppRouter.startActivity(getContext(), new EditFragment(), intent -> {
                intent.putExtra("edit_uuid", hand.getUUID());
                return null;
            });
        }
    }

    private void onCopyClick(View view) {
        ViewUtils.preventDoubleClick(view);
        if (hand != null) {
            // The loading dialog opened here is closed by hideLoading in afterCopy, for both
            // success and failure.
            ensureDialog();
            viewModel.copy(AppConfig.bookKey, hand.getUUID(), this::afterCopy);
        }
    }

    private SimpleCallback afterCopy(Boolean success) {
        hideLoading();
        if (success) {
            AdHelper.INSTANCE.createTipsDialog(requireActivity(), this::showCopyHint, () -> null);
        } else {
            ToastUtils.IsSroUraDaSsW0MVYlU("复制失败");
        }
        return null;
    }

    private SimpleCallback showCopyHint(TextView textView) {
        TextStyler textStyler = TextStyler.of(textView);
        textStyler.append("咕卡已复制\n请在");
        textStyler.setColor(getResources().getColor(R.color.hand_main_text_color));
        textStyler.append("【我的咕卡】");
        textStyler.setColor(getResources().getColor(R.color.hand_main_text_color_highlight));
        textStyler.append("中查看");
        textStyler.setColor(getResources().getColor(R.color.hand_main_text_color));
        textStyler.show();
        return null;
    }

    private void showBookData(HandUserBean handUserBean) {
        BookBean bookBean = handUserBean.getBookBean(AppConfig.bookKey);
        // With no book for bookKey, the list keeps whatever it showed before. A book without data
        // shows an empty list instead.
        if (bookBean != null) {
            Log.d(tag, "initData: showGuidePage: " + AppConfig.showGuidePage);
            if (bookBean.getData() != null) {
                Log.d(tag, "initData: 刷新数据，size: " + bookBean.getData().size() + ", Constant.showGuidePage: " + AppConfig.showGuidePage);
                // The sort works in place on the book's own list, so the bean keeps HandBean's
                // natural order afterwards.
                Collections.sort(bookBean.getData());
                ArrayList<HandBean> data = bookBean.getData();
                binding.recyclerView.setData(data);
            } else {
                binding.recyclerView.setData(Collections.emptyList());
            }
            // The selection refresh is deferred 500 ms after setData rather than run in the same
            // pass.
            binding.recyclerView.postDelayed(this::refreshCards, 500L);
        }
    }

    private void refreshCards() {
        binding.recyclerView.refreshSelection();
    }

    @Override
    public void initData() {
        showInterstitialDelayed();
        // The observer is bound to the activity's lifecycle, not the fragment's. Every new value
        // re-sorts the list and resets the list data.
        viewModel.getBookData().observe(requireActivity(), this::showBookData);
    }

    private void onHelpClick(View view) {
        ViewUtils.preventDoubleClick(view);
        navigateBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // 1102 is the code passed to openSettings on refusal. Coming back from settings re-checks
        // the same stored action, so a second refusal opens settings again.
        if (requestCode == 1102) {
            checkStoragePermission(storageAction);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(tag, "onRequestPermissionsResult: " + requestCode + ", permissions: " + Arrays.toString(permissions) + ", grant: " + Arrays.toString(grantResults));
        // The request code is not checked here, so any full grant runs the stored action. Any
        // refusal sends the user to settings.
        if (ExitDialogResultUtils.allGranted(grantResults)) {
            Log.d(tag, "onRequestPermissionsResult: 全部授予");
            if (storageAction != null) {
                storageAction.run();
            }
        } else {
            Toast.makeText(requireActivity(), "请到设置里打开存储权限~", Toast.LENGTH_SHORT).show();
            ExitDialogResultUtils.openSettings(this, 1102);
            Log.d(tag, "onRequestPermissionsResult: 未授予");
        }
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onSaveAccountSuccessEvent(SaveAccountSuccessEvent event) {
        Log.d(tag, "onChooseCoverEvent: type: " + AppConfig.sourcePage);
        // Only saves that began from this page scroll the list and schedule the interstitial.
        // getActivity guards against a detached fragment.
        if (TextUtils.equals(AppConfig.sourcePage, getClass().getSimpleName())) {
            if (getActivity() != null) {
                // After 300 ms the list scrolls back to the first item, where a saved card is
                // expected after sorting.
                binding.recyclerView.postDelayed(this::scrollToTop, 300);
                showInterstitialDelayed();
            }
        }
    }

    private void scrollToTop() {
        binding.recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A null card means nothing is selected. The four action buttons animate out and the title and
     * date are cleared.
     */
    private void bindHand(HandBean hand) {
        this.hand = hand;
        if (hand != null) {
            AnimatorUtils.of(binding.llEdit).animate().addAnimator(showAnimator);
            AnimatorUtils.of(binding.llCopy).animate().addAnimator(showAnimator);
            AnimatorUtils.of(binding.llDelete).animate().addAnimator(showAnimator);
            AnimatorUtils.of(binding.llSave).animate().addAnimator(showAnimator);
            binding.tvSubTitle.setText(hand.getTitle());
            // updateTime is taken as epoch milliseconds and shown as yyyy.MM.dd HH:mm:ss.
            binding.tvDate.setText(Marker.getFormat("yyyy.MM.dd HH:mm:ss").format(new Date(hand.getUpdateTime())));
        } else {
            AnimatorUtils.of(binding.llEdit).animate().addAnimator(hideAnimator);
            AnimatorUtils.of(binding.llCopy).animate().addAnimator(hideAnimator);
            AnimatorUtils.of(binding.llDelete).animate().addAnimator(hideAnimator);
            AnimatorUtils.of(binding.llSave).animate().addAnimator(hideAnimator);
            binding.tvSubTitle.setText("");
            binding.tvDate.setText("");
        }
    }

    public Runnable storageAction;

    public final void checkStoragePermission(Runnable permissionAction) {
        if (permissionAction == null) {
            return;
        }
        // The action is stored before any check so that the permission result and the return from
        // settings (request code 1102) can rerun it later. A null action returns early and keeps
        // the previous one.
        storageAction = permissionAction;
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Below Android M, storage permissions are granted at install time, so the action runs at
        // once.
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
        // The action runs only when nothing is missing. Otherwise it waits for
        // onRequestPermissionsResult.
        if (requestPermissions.size() > 0) {
            String[] request = new String[requestPermissions.size()];
            requestPermissions.toArray(request);
            requestPermissions(request, 101);
            ActivityCompat.requestPermissions(activity, request, 101);
        } else {
            permissionAction.run();
        }
    }


    private void onSaveClick(View view) {
        ViewUtils.preventDoubleClick(view);
        saveToGallery();
    }

    public final void saveToGallery() {
        MainThreadHandler.execute(new MainThreadHandler.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                Log.d(tag, "saveLocalGallery-doInBackground: ");
                if (hand != null) {
                    // The preview is read from saveDir/<AccountPreview path>/<uuid>, the same UUID
                    // that edit, copy and delete use.
                    File srcFile = new File(AppStorage.saveDir, ResourceType.AccountPreview.getPath() + File.separator + hand.getUUID());
                    // The name is the current millisecond plus .png, so each save gets a new name
                    // unless two saves fall in the same millisecond.
                    String fileName = System.currentTimeMillis() + ".png";
                    File dstFile = new File(FragmentPrivacySettingBinding.getPictureDir(), fileName);
                    boolean success = FileUtils.copyFile(srcFile, dstFile);
                    // The scan runs whether or not the copy succeeded.
                    FileUtils.scanFile(dstFile);
                    Log.i(tag, "doInBackground: srcPath: " + srcFile.getPath() + ", dstPath: " + dstFile.getPath() + ", copyResult: " + success);
                    // 直接复制失败时改为写入媒体库
                    if (!success) {
                        Uri uri = MediaStoreUtils.copyToMediaStore(srcFile, requireActivity(), fileName, "");
                        Log.i(tag, "doInBackground: " + uri);
                        // The fallback counts as saved only when the media store returns a URI.
                        if (uri != null) {
                            success = true;
                        }
                    }
                    return success;
                } else {
                    // With no card selected, the save reports false and the user sees the failure
                    // toast.
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                Log.d(tag, "saveLocalGallery-onSuccess: " + result);
                if (result) {
                    AdHelper.INSTANCE.createTipsDialog(requireActivity(), this::showSavedHint, () -> null);
                } else {
                    ToastUtils.IsSroUraDaSsW0MVYlU("保存失败，请重试");
                }
            }

            @Override
            public void onFail(Throwable e) {
                Log.e(tag, "saveLocalGallery-onFail: ", e);
                ToastUtils.IsSroUraDaSsW0MVYlU("保存失败，请重试");
            }

            private SimpleCallback showSavedHint(TextView textView) {
                TextStyler textStyler = TextStyler.of(textView);
                textStyler.append("咕卡已保存\n请在手机相册中查看");
                textStyler.setColor(MineCardFragment.this.getResources().getColor(R.color.hand_main_text_color_highlight));
                textStyler.show();
                return null;
            }
        });
    }

    private void onDeleteClick(View view) {
        ViewUtils.preventDoubleClick(view);
        if (hand != null) {
            AdHelper.INSTANCE.createWarningDialog(requireActivity(), "确定删除？", this::deleteHand);
        }
    }

    /**
     * This runs only when the warning dialog is confirmed. The card is read at confirm time, not
     * at click time.
     */
    private SimpleCallback deleteHand(Boolean result) {
        if (result) {
            ensureDialog();
            // onDeleteResult closes the loading dialog opened by ensureDialog.
            viewModel.delete(AppConfig.bookKey, hand.getUUID(), this::onDeleteResult);
        }
        return null;
    }

    private SimpleCallback onDeleteResult(Boolean result) {
        hideLoading();
        if (result) {
            ToastUtils.IsSroUraDaSsW0MVYlU("删除成功");
        } else {
            ToastUtils.IsSroUraDaSsW0MVYlU("删除失败");
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so edits made on the edit page appear when the user
        // returns.
        viewModel.refresh();
        MainHandler.setStatusBarColor(requireActivity(), AdListener.parseColor("#98c6a3"));
    }
}
