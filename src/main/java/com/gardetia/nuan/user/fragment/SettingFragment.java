/*
 * Builds the settings screen: initView wires each row to its action, either opening another screen
 * through AppRouter, opening a web page, or launching the app's store listing, and then sets up
 * the music and push switches. Both switches keep their on/off state in the default MMKV store
 * under "music_status" and "push_switch_status", which default to false. initListener shows a
 * native ad in the layout, reports its show and click events to AdReporter as NATIVE, and then
 * calls showInterstitialDelayed. Every method here reads the binding, so it must already have been
 * created by createBinding.
 */
package com.gardetia.nuan.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.view.HandSwitchButton;
import com.calsalix.lib_common.base.BaseWebViewFragment;
import com.tencent.mmkv.MMKV;

import app.ui.layout.databinding.FragmentSettingBinding;
import app.module.main.common.config.AppConfig;
import core.app.main.util.music.MusicManager;
import app.ads.topon.nativead.NativeAdManager;
import app.lib.common.router.AppRouter;
import app.lib.model.AdType;
import app.feature.common.report.AdReporter;

/**
 * Settings screen whose layout binding is FragmentSettingBinding, inflated in createBinding
 * without attaching to the container.
 */
public class SettingFragment extends BaseHandFragment<FragmentSettingBinding> {

    /**
     * Always returns true; no state is consulted.
     */
    public Boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public FragmentSettingBinding createBinding(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return FragmentSettingBinding.inflate(inflater, container, false);
    }

    public final void setupMusicSwitch() {
        // A missing key reads as false, so on a fresh install the switch shows off and no music is
        // started here.
        boolean musicStatus = MMKV.defaultMMKV().decodeBool("music_status", false);
        // The listener is attached only after this initial state is set, so this sync cannot reach
        // the handler below.
        binding.musicSwitch.setSwitchState(musicStatus);
        binding.musicSwitch.setOnCheckedChangeListener(new HandSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HandSwitchButton buttonView, boolean isChecked) {
                // Flip the stored state rather than using the switch argument
                boolean newState = !MMKV.defaultMMKV().decodeBool("music_status", false);
                // Example: stored false gives newState true, which is written back and starts
                // playback; the next tap reads true, stores false and stops it.
                MMKV.defaultMMKV().encode("music_status", newState);
                // Playback follows the value just persisted, so the stored flag and the player
                // change together.
                if (newState) {
                    MusicManager.getInstance().play();
                } else {
                    MusicManager.getInstance().stop();
                }
            }
        });
    }

    public final void setupPushSwitch() {
        boolean pushStatus = MMKV.defaultMMKV().decodeBool("push_switch_status", false);
        binding.pushSwitch.setSwitchState(pushStatus);
        binding.pushSwitch.setOnCheckedChangeListener(new HandSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HandSwitchButton buttonView, boolean isChecked) {
                // Same toggle-the-stored-flag pattern as the music switch, but here the key is the
                // only thing that changes.
                boolean newState = !MMKV.defaultMMKV().decodeBool("push_switch_status", false);
                MMKV.defaultMMKV().encode("push_switch_status", newState);
            }
        });
    }


    @Override
    public void initView() {
        binding.itemPersonalCenter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation row opens a new fragment instance through AppRouter with null as
                // its extra argument.
                AppRouter.startActivity(requireActivity(), new PersonalCenterFragment(), null);
            }
        });

        binding.itemPending.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.itemReserved.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.itemPrivacySetting.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.startActivity(requireActivity(), new PrivacySettingFragment(), null);
            }
        });

        binding.itemFeedback.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.startActivity(requireActivity(), new FeedbackFragment(), null);
            }
        });

        binding.itemUserAgreement.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web pages open with an empty title string and their URL taken from AppConfig.
                BaseWebViewFragment.Companion.startActivity(requireActivity(),
                        "", AppConfig.userAgreementUrl);
            }
        });

        binding.itemPrivacyPolicy.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewFragment.Companion.startActivity(requireActivity(),
                        "", AppConfig.privacyPolicyUrl);
            }
        });

        binding.itemAbout.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.startActivity(requireActivity(), new AboutFragment(), null);
            }
        });

        // A method reference, so the clicked view is passed on to openMarket.
        binding.itemRateApp.setOnItemClick(this::openMarket);

        setupMusicSwitch();
        setupPushSwitch();
    }

    private void openMarket(View v) {
        // 跳转到应用市场
        try {
            String packageName = requireActivity().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // resolveActivity returns null when no installed app handles the intent, so
            // startActivity is only reached when a handler exists.
            if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // 如果没有应用市场，则跳转到浏览器
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // If the web URL also resolves to nothing, the click does nothing and logs
                // nothing.
                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception, such as requireActivity throwing when the fragment is detached, is
            // logged under tag and not rethrown.
            Log.e(tag, "onClick: ", e);
        }
    }

    @Override
    public void initListener() {
        // The listener ignores render success and only logs and reports show and click events.
        binding.nativeAd.showWithDefaultId(requireActivity(),
                new NativeAdManager.NativeAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(float width, float height) {
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(tag, "onNativeShow: ");
                        // Ad info is read from the view when the event fires, so the report
                        // describes the ad currently loaded; the first argument is passed as null.
                        AdReporter.onAdShow(null,
                                binding.nativeAd.getCurrentAdInfo(), AdType.NATIVE);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(tag, "onNativeClick: ");
                        AdReporter.onAdClick(binding.nativeAd.getCurrentAdInfo(),
                                AdType.NATIVE);
                    }
                });
        // Runs after the native ad request has been started, at the end of listener setup.
        showInterstitialDelayed();
    }
}
