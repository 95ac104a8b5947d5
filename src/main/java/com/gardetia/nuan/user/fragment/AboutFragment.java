package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.R;
import com.calsalix.lib_common.base.BaseBindingFragment;

import app.common.service.user.UserService;
import app.common.util.helper.app.AppService;
import app.user.ui.databinding.BaseList;

public class AboutFragment extends BaseBindingFragment<BaseList> {
    /**
     * Never reset, so the launch fires once per fragment instance. Taps after the tenth do nothing
     * until the fragment is recreated.
     */
    public int clickCount = 0;

    private void onVersionClick(View view) {
        clickCount++;
        // The tenth tap opens the hidden entry.
        if (clickCount == 10) {
            UserService.getInstance()
                    .launch(requireActivity());
        }
    }

    private void onBackClick(View view) {
        navigateBack();
    }

    @Override
    public BaseList createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Not attached here, because the fragment attaches the returned view itself.
        return BaseList.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.toolbar.setOnBackListener(this::onBackClick);
        binding.appNameItem.setSubTitle(getResources().getString(R.string.app_name));
        binding.versionItem.setSubTitle(AppService.getVersionName());
        binding.emailItem.setSubTitle("feedback@app.example");
    }

    @Override
    public void initListener() {
        // The counter is fed by tapTarget's clicks.
        binding.tapTarget.setOnClickListener(this::onVersionClick);
    }
}
