/*
 * Shows an about screen with the app name, version and a feedback address, plus a back button that
 * closes the page. Counted taps on one view open a test tools screen from the ad manager.
 */
package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_common.base.BaseBindingFragment;

import app.ads.topon.manager.TopOnManager;
import com.blankj.utilcode.util.AppUtils;
import app.ui.layout.databinding.FragmentAboutBinding;

public class AboutFragment extends BaseBindingFragment<FragmentAboutBinding> {
    /**
     * Counts taps on the tap target for this fragment instance and is never reset here. Because
     * the check is equality, only tap ten opens the tools, and taps eleven onward do nothing.
     */
    public int clickCount = 0;

    private void onVersionClick(View view) {
        clickCount++;
        // The tenth tap opens the hidden entry.
        if (clickCount == 10) {
            TopOnManager.getInstance()
                    .showTestTools(requireActivity());
        }
    }

    private void onBackClick(View view) {
        finishPage();
    }

    @Override
    public FragmentAboutBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates without attaching to the parent, so the fragment framework adds the root view
        // itself.
        return FragmentAboutBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.toolbar.setOnBackListener(this::onBackClick);
        binding.appNameItem.setSubTitle(getResources().getString(R.string.app_name));
        // Reads the version name of the installed package at runtime.
        binding.versionItem.setSubTitle(AppUtils.getAppVersionName());
        binding.emailItem.setSubTitle("feedback@app.example");
    }

    @Override
    public void initListener() {
        binding.tapTarget.setOnClickListener(this::onVersionClick);
    }
}
