package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsalix.lib_common.base.BaseBindingFragment;

import app.common.util.helper.ViewUtils;
import app.user.ui.databinding.FragmentPersonalCenterBinding;

public class PersonalCenterFragment extends BaseBindingFragment<FragmentPersonalCenterBinding> {
    @Override
    public Boolean isSwipeEnabled() {
        // Turns on the base fragment's swipe behaviour for this screen.
        return true;
    }

    @Override
    public FragmentPersonalCenterBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle
    ) {
        // Not attached here, because the fragment attaches the returned view itself.
        return FragmentPersonalCenterBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        // The toolbar back button simply returns to the previous screen.
        binding.toolbar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        ViewUtils.applyClickEffect(binding.aboutItem);
        binding.aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initListener() {
    }
}
