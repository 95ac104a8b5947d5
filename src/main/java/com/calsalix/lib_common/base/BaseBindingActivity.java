/*
 * Activity base whose content view comes from a ViewBinding built by the subclass instead of a
 * layout id, after which initView and initData run.
 */
package com.calsalix.lib_common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.lib.common.base.BaseActivity;

/**
 * 启用 ViewBinding 的 Activity 基类
 */
public abstract class BaseBindingActivity<B extends ViewBinding> extends BaseActivity {
    public B binding;

    public abstract B createBinding();

    @Override
    public int getLayoutId() {
        return 0; // 不用 layoutId 了，因为直接用 binding.getRoot()
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is null until this point, so subclass code must not use it before onCreate.
        binding = createBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
    }
}
