/*
 * Fragment base whose view is the root of a ViewBinding built by the subclass. Once the view
 * exists it runs the init hooks, registers with EventBus when the subclass opts in, and sizes a
 * status bar spacer if the layout has one. onDestroy unregisters from EventBus, and lifecycle
 * steps are logged under a per-class tag.
 */
package com.calsalix.lib_common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calsalix.lib_common.R;

import com.blankj.utilcode.util.BarUtils;
import org.greenrobot.eventbus.EventBus;
import app.lib.common.base.ModuleFragment;

public abstract class BaseBindingFragment<B extends ViewBinding> extends ModuleFragment {
    public B binding;
    /**
     * Built from the runtime subclass name, e.g. "Hand=HomeFragment::".
     */
    public final String tag = "Hand=" + getClass().getSimpleName() + "::";

    /** 由子类实现，返回对应的 binding */
    public abstract B createBinding(@NonNull LayoutInflater inflater,
                                    @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reassigned each time the view is recreated, so it always points at the current view.
        binding = createBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return 0; // 不用 layoutId 了，因为直接返回 binding.getRoot()
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView, initListener and initData run before registration and before the status bar spacer is sized.
        initView();
        initListener();
        initData();
        // EventBus throws on a second registration of the same object, so the check covers a view
        // recreated while the fragment lives on.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Layouts without a statusView are left unchanged.
        View statusView = binding.getRoot().findViewById(R.id.statusView);
        if (statusView != null) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            // Makes the spacer exactly as tall as the system status bar, in pixels.
            layoutParams.height = BarUtils.getStatusBarHeight();
            statusView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 配置是否在 onViewCreated 里自动 register(this)，默认不注册
     */
    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onViewCreated; a destroyed page must stop receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.d(tag, "onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestroyView: ");
    }
}
