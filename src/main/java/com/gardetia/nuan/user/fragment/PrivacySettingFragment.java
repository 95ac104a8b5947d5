/*
 * Shows a privacy setting screen with one switch whose state lives in the default MMKV store under
 * the ad_switch key. Setup reads the stored value, and each later change is written back, so the
 * setting persists across launches.
 */
package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardetia.nuan.common.view.HandSwitchButton;
import com.calsalix.lib_common.base.BaseBindingFragment;
import com.tencent.mmkv.MMKV;

import app.lib.common.util.ViewUtils;
import app.ui.layout.databinding.FragmentPrivacySettingBinding;

public class PrivacySettingFragment extends BaseBindingFragment<FragmentPrivacySettingBinding> {

    private void onBackClick(View view) {
        finishPage();
    }

    @Override
    public FragmentPrivacySettingBinding createBinding(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle
    ) {
        return FragmentPrivacySettingBinding.inflate(inflater, viewGroup, false);
    }

    private void onToggleClick(View view) {
        // Lets a tap anywhere on the row flip the switch, not just a tap on the switch itself.
        binding.adSwitch.toggle();
    }

    private void onSwitchChanged(HandSwitchButton buttonView, boolean isChecked) {
        Log.d(tag, "onCheckedChanged: isChecked: " + isChecked);
        // Writes on every change, and this key must match the one read in initView.
        MMKV.defaultMMKV().encode(
            "ad_switch", isChecked
        );
    }

    @Override
    public void initView() {
        binding.toolbar.setOnBackListener(this::onBackClick);
        // Defaults to true when nothing is stored, so the switch starts on at first launch.
        boolean isOpened = MMKV.defaultMMKV().decodeBool(
            "ad_switch", true
        );
        // Set before the listener is attached, so restoring the saved value neither logs nor
        // rewrites it.
        binding.adSwitch.setChecked(isOpened);
        binding.adSwitch.setOnCheckedChangeListener(this::onSwitchChanged);

        ViewUtils.applyClickEffect(binding.adSwitchRow);
        binding.adSwitchRow.setOnClickListener(this::onToggleClick);
    }

    @Override
    public void initListener() {
    }
}
