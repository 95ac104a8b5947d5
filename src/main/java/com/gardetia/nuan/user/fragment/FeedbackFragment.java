package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsalix.lib_common.base.BaseBindingFragment;

import app.base.core.util.InputMethodUtil;
import app.base.core.util.MainHandler;
import app.common.util.helper.ViewUtils;
import app.user.ui.databinding.FragmentFeedbackBinding;

public class FeedbackFragment extends BaseBindingFragment<FragmentFeedbackBinding> {
    private void onBackClick(View view) {
        navigateBack();
    }

    @Override
    public FragmentFeedbackBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle
    ) {
        // Not attached here, because the fragment attaches the returned view itself.
        return FragmentFeedbackBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.toolbar.setOnBackListener(this::onBackClick);

        ViewUtils.applyClickEffect(binding.tvConfirm);
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            private void goBack() {
                navigateBack();
            }

            @Override
            public void onClick(View v) {
                // Back navigation waits one second. Each tap posts its own delayed call, so
                // repeated taps queue repeated navigations.
                MainHandler.getHandler().postDelayed(this::goBack, 1000);
            }
        });

        // Hides the keyboard 400 ms after setup rather than immediately.
        MainHandler.getHandler().postDelayed(this::dismissKeyboard, 400);
    }

    private void dismissKeyboard() {
        // The delayed call can run after the binding has been cleared, so it checks before
        // touching the view.
        if (binding != null) {
            InputMethodUtil.hideSoftInput(binding.etContent);
        }
    }

    @Override
    public void initListener() {
    }
}
