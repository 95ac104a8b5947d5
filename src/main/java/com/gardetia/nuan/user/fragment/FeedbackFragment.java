/*
 * Shows a feedback screen with a text field and a confirm button, where confirming closes the page
 * after a one second delay. Shortly after setup, the soft keyboard is hidden from the content
 * field.
 */
package com.gardetia.nuan.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsalix.lib_common.base.BaseBindingFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.lib.common.util.ViewUtils;
import app.ui.layout.databinding.FragmentFeedbackBinding;

public class FeedbackFragment extends BaseBindingFragment<FragmentFeedbackBinding> {
    private void onBackClick(View view) {
        finishPage();
    }

    @Override
    public FragmentFeedbackBinding createBinding(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle
    ) {
        return FragmentFeedbackBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void initView() {
        binding.titleBar.setOnBackListener(this::onBackClick);

        ViewUtils.applyClickEffect(binding.tvConfirm);
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            private void goBack() {
                finishPage();
            }

            // Kept as one Runnable instance so removeCallbacks finds the exact object posted
            // earlier. A new method reference on each tap would not match, and every tap would
            // then close the page.
            private final Runnable goBackAction = this::goBack;

            @Override
            public void onClick(View v) {
                // Back navigation waits one second from the last tap. A new tap replaces the
                // pending call, so repeated taps navigate once.
                ThreadUtils.getMainHandler().removeCallbacks(goBackAction);
                // For example, taps at 0 ms and 600 ms leave one pending call, which runs at 1600
                // ms.
                ThreadUtils.getMainHandler().postDelayed(goBackAction, 1000);
            }
        });

        // Runs once on the main thread, 400 ms after initView.
        ThreadUtils.getMainHandler().postDelayed(this::dismissKeyboard, 400);
    }

    private void dismissKeyboard() {
        // This runs later than setup, so it skips the call when binding is null.
        if (binding != null) {
            KeyboardUtils.hideSoftInput(binding.etContent);
        }
    }

    @Override
    public void initListener() {
    }
}
