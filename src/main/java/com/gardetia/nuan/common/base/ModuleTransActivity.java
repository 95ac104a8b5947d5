/*
 * Hosts one ModuleFragment whose class name arrives as an intent extra, and slides the page in and
 * out horizontally. startActivity packs the class name, and createModuleFragment builds the
 * fragment from it by reflection only once. initView defines two animator states, "start" shifted
 * right by 1.2 times half the screen width and "end" at zero offset. After layout it animates the
 * root to "end". Every close path, whether back press, tapping the outer container or a
 * BaseHandFragment calling finishPage, plays back to "start" and finishes only when that animation
 * completes.
 */
package com.gardetia.nuan.common.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.duoduo.guka.nn.R;
import com.calsalix.lib_common.base.BaseFragmentActivity;

import core.anim.transition.listener.AnimationCallback;
import core.anim.transition.TransitionHelper;
import core.anim.transition.TransitionRunner;
import core.anim.transition.config.TransitionItem;
import core.anim.transition.state.ViewAnimator;
import core.anim.transition.property.ViewProperty;
import com.blankj.utilcode.util.ScreenUtils;

import app.lib.common.base.ModuleFragment;

/**
 * Module Activity
 */
public class ModuleTransActivity extends BaseFragmentActivity {

    public String moduleName;
    public int screenWidth;

    public View rootView;


    public ViewAnimator startAnimator, endAnimator;

    public static void startActivity(Context context, Class<?> clazz) {
        try {
            Intent intent = new Intent(context, ModuleTransActivity.class);
            intent.putExtra("module_name", clazz.getName());
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures to launch are logged and swallowed, so the caller gets no error.
            Log.e("ModuleTransActivity::", "startActivity: ",e );
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_module_trans_activity;
    }

    @Override
    public ModuleFragment createFragment() {
        return createModuleFragment();
    }

    @Override
    public void initView() {
        super.initView();
        screenWidth = ScreenUtils.getScreenWidth();
        rootView = findViewById(R.id.fl_root);
        View clRoot = findViewById(R.id.cl_root);

        startAnimator = new ViewAnimator("start");
        // For a 1080 px wide screen the offset is 1.2 × 540 = 648 px to the right.
        startAnimator.setValue(ViewProperty.TRANSLATION_X, 1.2f * (screenWidth / 2f));

        endAnimator = new ViewAnimator("end");
        endAnimator.setValue(ViewProperty.TRANSLATION_X, 0f);

        TransitionRunner transRunner = TransitionHelper.createTransition(rootView).build();
        transRunner.with(startAnimator);

        Log.d("ModuleTransActivity::", "initView: " );
        // Posting delays the entry animation until the root view has been laid out.
        rootView.post(this::startEnterAnimation);

        // Tapping the outer container closes the page with the same animation as back.
        clRoot.setOnClickListener(this::onCloseClick);
    }

    /**
     * start enter animation
     */
    private void startEnterAnimation() {
        Log.d("ModuleTransActivity::", "run: 开始做入场动画");
        TransitionHelper.createTransition(rootView)
                .build().play(endAnimator);
    }

    private void onCloseClick(View v) {
        finishWithAnimation();
    }

    /**
     * 动态创建模块fragment
     *
     */
    public final ModuleFragment createModuleFragment() {
        // The fragment is built only on the first call, and later calls return the cached one. The
        // module class needs a public no-argument constructor. A failed lookup, cast or
        // construction only prints the stack trace and returns null.
        if (currentFragment == null) {
            try {
                // 获取fragment路径，创建fragment
                moduleName = getIntent().getStringExtra("module_name");
                Class moduleClazz = Class.forName(moduleName);
                currentFragment = (ModuleFragment) moduleClazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("ModuleTransActivity::", "newInsFragment: " + moduleName);
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        Log.d("ModuleTransActivity::", "onBackPressed: ");
        // The page may take the back press itself, e.g. to ask before leaving.
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            return;
        }
        finishWithAnimation();
    }

    /**
     * 退出时执行动画
     */
    public void finishWithAnimation() {
        Log.d("ModuleTransActivity::", "finishWithAnima: ");
        TransitionRunner transRunner = TransitionHelper.createTransition(rootView).build();
        TransitionItem item = new TransitionItem();
        item.setCallback(new AnimationCallback() {
            @Override
            public void onComplete(Object token) {
                super.onComplete(token);
                Log.d("ModuleTransActivity::", "onComplete: ");
                // The activity finishes only here, so it stays on screen until the slide-out ends.
                finish();
            }
        });
        // Plays back to the "start" state, reversing the entry slide.
        transRunner.play(startAnimator, item);
    }

}
