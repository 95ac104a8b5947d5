package com.gardetia.nuan;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.calsalix.lib_common.base.BaseBindingActivity;
import com.calsalix.lib_track.bean.AdBean;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import app.ads.AppRouter.splash.SplashManager;
import app.ads.mediation.RewardResult;
import app.ads.topon.manager.TopOnManager;
import app.feature.AppRouter.manager.BaseList.HandViewModel;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.hand.core.event.model.SplashToMainEvent;
import app.ui.layout.databinding.ActivitySplashBinding;
import kotlin.Unit;
import modules.ads.common.channel.ChannelUtil;
import modules.ads.sdk.SdkInitializer;

/**
 * The launcher. On first launch it asks for the privacy agreement; then it loads the start-up
 * config, shows the splash ad and opens the home screen. Started again from the home screen
 * ("source_form" = "main", a hot start), it returns there with "source_form" = "splash".
 */
public class SplashActivity extends BaseBindingActivity<ActivitySplashBinding> {
    /** Device ids sent with the anonymous sign-in; the app collects none of them. */
    public static String DEVICE_ID = "", POSITION = "", PHONE_NUM = "", IMEI = "", ANDROID_ID = "", MAC = "", OAID = "";

    public final SplashManager splashManager = new SplashManager();

    public boolean hotStart;

    @Override
    public ActivitySplashBinding createBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        hotStart = TextUtils.equals(getIntent().getStringExtra("source_form"), "main");
        if (MMKV.defaultMMKV().decodeBool("agree", false)) {
            loadSwitch();
        } else {
            AlertDialogFactory.INSTANCE.createPrivacyDialog(this, this::onPrivacyResult);
        }
    }

    private Unit onPrivacyResult(Boolean agree) {
        if (agree) {
            MMKV.defaultMMKV().encode("agree", true);
            SdkInitializer.initWithChannel(this, "", ChannelUtil.getChannel());
            loadSwitch();
        } else {
            finish();
        }
        return null;
    }

    private void loadSwitch() {
        new ViewModelProvider(this).get(HandViewModel.class).getSwitch(result -> {
            showSplash();
            return null;
        });
    }

    private void showSplash() {
        AdBean adBean = new AdBean();
        adBean.appId = getString(R.string.ad_app_id);
        adBean.splashId = getString(R.string.ad_splash_id);
        adBean.rewardId = getString(R.string.ad_reward_id);
        adBean.interstitialId = getString(R.string.ad_interstitial_id);
        adBean.nativeId = getString(R.string.ad_native_id);
        ProjectApplication.initSdk(adBean);
        TopOnManager.getInstance().setAllAdEnabled(true);
        splashManager.setListener(new SplashManager.SplashListener() {
            @Override
            public void onResult(RewardResult result) {
                goHome();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onLoadSuccess() {
            }
        });
        // The splash slot is sized from the container, so it is loaded once fl_ad is laid out.
        binding.flAd.post(() -> splashManager.showOrLoad(this, binding.flAd));
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        if (hotStart) {
            intent.putExtra("source_form", "splash");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashManager.destroy();
        // After a cold start the home page is up by now; it shows its delayed interstitial.
        if (!hotStart) {
            EventBus.getDefault().post(new SplashToMainEvent());
        }
    }
}
