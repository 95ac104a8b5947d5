/*
 * Shows a personal center screen whose title bar back action closes the page. Its logout text gets
 * the shared click effect and a click listener, and the page reports swipe as enabled.
 */
package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsalix.lib_common.base.BaseBindingFragment;

import app.lib.common.util.ViewUtils;
import app.ui.layout.databinding.FragmentPersonalCenterBinding;

public class PersonalCenterFragment extends BaseBindingFragment<FragmentPersonalCenterBinding> {
    /**
     * Always true, so this page allows swipe.
     */
    public Boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public FragmentPersonalCenterBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle
    ) {
        // Inflates unattached, so the fragment framework adds the root view itself.
        return FragmentPersonalCenterBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page through the base fragment's finishPage, the same path the other
                // screens' back buttons use.
                finishPage();
            }
        });

        ViewUtils.applyClickEffect(binding.tvLogout);
        binding.tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initListener() {
    }
}
