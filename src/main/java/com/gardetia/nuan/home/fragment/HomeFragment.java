/*
 * Drives the home screen: it wires the settings, "my works" and "new card" buttons, and keeps
 * AppConfig.currentEditBookUuid pointing at the first book in the view model's user data. Both
 * card buttons go through checkStoragePermission, which stores the requested action in
 * pendingAction and runs it at once, after a granted permission request, or after returning from
 * app settings. The uuid is written from initView, from the LiveData observer set up in initData,
 * and from the "my works" click. onResume asks the view model to refresh, which feeds that
 * observer. Event bus handlers reopen "my works" after an account save started here, and show a
 * delayed interstitial after the splash screen.
 */
package com.gardetia.nuan.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.edit.fragment.ChooseShapeCardFragment;
import com.gardetia.nuan.user.bean.BookBean;
import com.gardetia.nuan.user.bean.HandUserBean;
import com.gardetia.nuan.user.fragment.MineCardFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shared.support.core.util.permission.PermissionUtils;
import app.hand.core.event.model.SplashToMainEvent;
import app.hand.core.event.model.SaveAccountSuccessEvent;
import app.ui.layout.databinding.FragmentHomeBinding;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.lib.common.util.ViewUtils;
import app.lib.common.router.AppRouter;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseHandFragment<FragmentHomeBinding> {

    /**
     * Last action handed to checkStoragePermission; it is replayed when permissions are granted,
     * or rechecked when the settings screen returns with request code 1102.
     */
    public Runnable pendingAction;

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public FragmentHomeBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // 按压动画
        ViewUtils.applyClickEffect(binding.settingIcon);
        binding.settingIcon.setOnClickListener(this:: onSettingClick);// 设置
        ViewUtils.applyClickEffect(binding.mineCardIcon);
        ViewUtils.applyClickEffect(binding.mineIcon);
        binding.mineCardIcon.setOnClickListener(this:: onMyCardClickRequest);// 我的作品
        binding.mineIcon.setOnClickListener(this:: onMyCardClickRequest);// 我的作品
        // Seeds the current book from the view model before any LiveData update arrives; with no
        // book the previous uuid is left as it is.
        BookBean currentBook = viewModel.getFirstBook();
        if (currentBook != null) {
            AppConfig.currentEditBookUuid = currentBook.getUUID();
            Log.d(tag, "initView: CURRENT_EDIT_BOOK_UUID: " + AppConfig.currentEditBookUuid);
        }

        ViewUtils.applyClickEffect(binding.createCardText);
        binding.createCardText.setOnClickListener(this:: onNewCardClick);// 创建新作品
    }

    /**
     * 设置弹窗
     */
    private void onSettingClick(View v) {
        ViewUtils.trackClick( v);
        AlertDialogFactory.INSTANCE.createSettingDialog(requireActivity());
    }

    /**
     * 创建
     */
    private void openChooseShapeCard() {
        // Records this fragment as the source page so onSaveAccountSuccessEvent can tell that the
        // flow began here.
        AppConfig.sourcePage = getClass().getSimpleName();
        AppRouter.startActivity(getContext(), new ChooseShapeCardFragment(), null);
    }

    /**
     * 新卡片
     */
    private void onNewCardClick(View v) {
        ViewUtils.trackClick(v);
        checkStoragePermission(() -> {
            openChooseShapeCard();
        });
    }

    /**
     * 我的作品
     */
    private void onMyCardClick(View v) {
        ViewUtils.trackClick( v);
        HandUserBean value = viewModel.getUserLiveData().getValue();
        // Navigation happens only when the user has at least one book, and the first book becomes
        // the one being edited; otherwise the click does nothing.
        if (value != null && !value.getData().isEmpty()) {
            AppConfig.currentEditBookUuid = value.getData().get(0).getUUID();
            AppRouter.startActivity(getContext(), new MineCardFragment(), null);
        }
    }

    /**
     * 我的作品
     */
    public final void onMyCardClickRequest(View v) {
        // Permission gate first, so the click body runs only once storage access is held.
        checkStoragePermission(() -> {
            onMyCardClick(v);
        });
    }

    @Override
    public void initData() {
        // The observer is bound to this fragment's view, so a destroyed view stops receiving.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this:: applyBookList);
        // Passes false to the base class's interstitial call right after the observer is attached.
        showInterstitial(false);
    }

    /**
     * Ignores null data and empty lists, so a refresh with no books never clears the uuid already
     * set.
     */
    private void applyBookList(HandUserBean bookListBean) {
        if (bookListBean != null
                && bookListBean.getData() != null
                && !bookListBean.getData().isEmpty()) {
            AppConfig.currentEditBookUuid = bookListBean.getData().get(0).getUUID();
            Log.d(tag, "init data 监测本地数据变化: CURRENT_EDIT_BOOK_UUID: " + AppConfig.currentEditBookUuid);
        }
    }

    public final void checkStoragePermission(Runnable action) {
        if (action == null) return;
        // Stored before the version check so every path, including a later permission callback,
        // replays this same action.
        pendingAction = action;
        // Below API 23, permissions are granted at install time, so the action runs straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            action.run();
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, // 读取存储卡
                Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写存储卡
        };
        List<String> permissionList = new ArrayList<>();
        FragmentActivity activity = getActivity();
        // Collects only the permissions still missing; for example, if read is granted and write
        // is not, a one-element array with write is requested under code 101.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        Log.w(tag, "checkPermission: 未同意的权限有多少个：" + permissionList.size());
        if (!permissionList.isEmpty()) {
            String[] newArr = new String[permissionList.size()];
            permissionList.toArray(newArr);
            requestPermissions(newArr, 101);
        } else {
            // Both permissions are already granted, so no dialog is shown.
            action.run();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);

        // 1102 is the code passed to openAppSettings on denial, so coming back from settings
        // checks again and runs pendingAction if access was granted there.
        if (requestCode == 1102) {
            checkStoragePermission(pendingAction);
        } else if (requestCode == 100) {
            // Request code 100 opens shape selection directly, with the source page recorded as in
            // openChooseShapeCard.
            AppConfig.sourcePage = getClass().getSimpleName();
            AppRouter.startActivity(getContext(), new ChooseShapeCardFragment(), null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(tag, "onRequestPermissionsResult: " + requestCode + ", permissions: " + Arrays.toString(permissions) + ", grant: " + Arrays.toString(grantResults));
        // The request code is not compared here, so any permission result decides whether
        // pendingAction runs.
        if (PermissionUtils.isAllGranted(grantResults)) {
            Log.d(tag, "onRequestPermissionsResult: 全部授予");
            if (pendingAction != null) {
                pendingAction.run();
            }
        } else {
            // On denial the user is sent to app settings under 1102, which leads back through
            // onActivityResult for a fresh check.
            Toast.makeText(requireActivity(), "请到设置里打开存储权限~", Toast.LENGTH_SHORT).show();
            PermissionUtils.openAppSettings(this, 1102);
            Log.d(tag, "onRequestPermissionsResult: 未授予");
        }
    }

    /**
     * 出现就会调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the observer pick up books that changed on other
        // screens.
        viewModel.refreshUserBean();
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.string2Int("#9ac7a6"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveAccountSuccessEvent(SaveAccountSuccessEvent event) {
        Log.d(tag, "onChooseCoverEvent: type: " + AppConfig.sourcePage);
        // Only acts when sourcePage was set by this fragment, as openChooseShapeCard does, and while
        // it is still attached to an activity.
        if (TextUtils.equals(AppConfig.sourcePage, getClass().getSimpleName()) && getActivity() != null) {
            // Reruns the "my works" path through the permission gate; no view exists here, so null
            // is passed on.
            onMyCardClickRequest(null);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashToMainEvent(SplashToMainEvent event) {
        Log.d(tag, "onSplashToMainEvent:");
        if (getActivity() != null) {
            // The interstitial is scheduled only while the fragment is attached to an activity.
            showInterstitialDelayed();
        }
    }
}
