/*
 * Shows a login screen with login and logout text buttons. Each button gets the shared click
 * effect and its own click listener, and the screen reports swipe as enabled.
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
import app.ui.layout.databinding.FragmentLoginBinding;

public class LoginFragment extends BaseBindingFragment<FragmentLoginBinding> {
    /**
     * Boxed Boolean, always true, so swipe stays on for this page.
     */
    public Boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public FragmentLoginBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle
    ) {
        // Inflates unattached, so the fragment framework adds the root view itself.
        return FragmentLoginBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        ViewUtils.applyClickEffect(binding.loginText);
        binding.loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ViewUtils.applyClickEffect(binding.logoutText);
        binding.logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initListener() {
    }
}
