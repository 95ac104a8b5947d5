/*
 * Shows a grid of fonts read from a bundled JSON asset, grouped under category headers and kept in
 * step with a category tab view, then downloads the tapped font with Aria and reports it through
 * EventBus. onCreate registers the fragment with Aria, and initData parses the asset off the main
 * thread, fills fontList and only then calls setupRecycler. A tap goes to onFontItemClick, which
 * may first require a rewarded video, and then to startDownload. Aria's callbacks reach the
 * onDownload* methods, which share loadingDialog and currentMd5 with startDownload.
 */
package com.gardetia.nuan.edit.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.common.view.HandTitleBar;
import com.gardetia.nuan.edit.data.FontCategoryBean;
import com.gardetia.nuan.edit.data.FontData;
import com.gardetia.nuan.edit.data.FontListBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.ui.layout.databinding.FragmentChooseFontBinding;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.module.main.common.config.AppStorage;
import app.hand.core.event.model.ChooseEvent;
import app.ads.mediation.RewardResult;
import app.ads.mediation.reward.RewardManager;
import app.lib.common.util.ViewUtils;

public class ChooseFontFragment extends BaseHandFragment<FragmentChooseFontBinding> {

    /**
     * Assigned only in setupRecycler; onCategorySelected and the scroll listener both scroll or
     * read positions through it.
     */
    public GridLayoutManager layoutManager;
    /**
     * Created by startDownload for each network download; the failure and completion callbacks
     * dismiss it, and onDestroy dismisses it and sets it to null.
     */
    public AlertDialog loadingDialog;

    // 数据列表
    public final List<FontData> fontList = new ArrayList<>();

    /**
     * Aria task id returned by create(), -1 until a download starts; stopAndRemoveDownload stops
     * and removes the task by this id.
     */
    public long downloadId = -1;
    /**
     * md5 of the font most recently passed to startDownload; onDownloadComplete posts this value
     * rather than reading it from the task.
     */
    public String currentMd5 = "";

    @Override
    public void initView() {
        // With no host activity the title bar is left without listeners.
        if (getActivity() == null) {
            return;
        }

        setupTitleBar();
    }

    @Override
    public FragmentChooseFontBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentChooseFontBinding.inflate(inflater, container, false);
    }

    public final void setupRecycler() {
        FontGridAdapter adapter = new FontGridAdapter(fontList);
        adapter.setAnimationEnable(true);
        // With 3 columns, each TYPE_IMG item takes one span, so fonts sit three to a row, while
        // any other type (group header, footer) returns 3 and fills a whole row.
        layoutManager = new GridLayoutManager(requireActivity(), 3);
        // 字体占一格，分组标题和底部占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                FontData data = fontList.get(position);
                if (data.getType() == FontData.TYPE_IMG) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // Only taps on the preview image reach onFontItemClick, and the adapter position it
        // receives indexes fontList directly.
        adapter.addChildClickViewIds(R.id.iv_img);
        adapter.setOnItemChildClickListener(this::onFontItemClick);

        // 注册 滚动监听器
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no item is fully visible, which the range check below skips.
                int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (pos < fontList.size() && pos >= 0) {
                    FontData data = fontList.get(pos);
                    // Only a header at the top of the grid changes the tab, matched by the
                    // category name stored in desc.
                    if (data.getType() == FontData.TYPE_GROUP) {
                        binding.categoryView.setSelect(data.getDesc());
                    }
                }
            }
        });
    }

    public final void setupTitleBar() {
        View titleBar = binding.getRoot().findViewById(R.id.title_bar);
        // If the view with this id is not a HandTitleBar, neither back nor reset is wired.
        if (titleBar instanceof HandTitleBar) {
            HandTitleBar handTitleBar = (HandTitleBar) titleBar;
            handTitleBar.setOnBackListener(this::onBackClicked);
            handTitleBar.setRightListener(this::showResetFontDialog, false);
            handTitleBar.setRightSize(SizeUtils.dp2px(63.0F),
                    SizeUtils.dp2px(29.0F));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets Aria deliver this fragment's task events to the onDownload* methods; it is paired
        // with unRegister in onDestroy.
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放下载
        Aria.download(this).unRegister();
        // Dismissing here keeps the download dialog from outliving the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initData() {
        if (getActivity() == null) return;
        // The loading dialog shown here is closed by dismissDialog in both onSuccess and onFail,
        // so every outcome closes it.
        ensureDialog();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<FontCategoryBean>>() {
            @Nullable
            @Override
            public List<FontCategoryBean> doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ==start==");
                // Font data comes from the app's assets, not from the network.
                String data = ResourceUtils.readAssets2String("remotedata/font_data.json");
                Type type = new TypeToken<BaseResponse<List<FontCategoryBean>>>() {
                }.getType();
                BaseResponse<List<FontCategoryBean>> response = GsonUtils.getGson().fromJson(data, type);
                // A missing or empty result yields null, so onSuccess returns early, fontList
                // stays empty and the grid is never set up.
                if (response == null || response.getResult() == null || response.getResult().isEmpty()) {
                    Log.d(tag, "doInBackground: ==end==");
                    return null;
                }
                return response.getResult();
            }

            @Override
            public void onSuccess(@Nullable List<FontCategoryBean> categories) {
                Log.d(tag, "onSuccess: " + categories);
                dismissDialog();
                if (getActivity() == null || categories == null || categories.isEmpty()) {
                    return;
                }
                // Clearing first means running this again rebuilds the list instead of appending
                // duplicates.
                fontList.clear();
                List<String> categoryNames = new ArrayList<>();
                // Example: categories A (fonts f1, f2) and B (font f3) give fontList [A header,
                // f1, f2, B header, f3, footer] and tabs [A, B], so the k-th header lines up with
                // tab k.
                for (FontCategoryBean categoryBean : categories) {
                    List<FontListBean> childBeans = categoryBean.getDataList();

                    categoryNames.add(categoryBean.getCategoryName());

                    FontData headerData = new FontData();
                    headerData.setDesc(categoryBean.getCategoryName());
                    headerData.setType(FontData.TYPE_GROUP);
                    fontList.add(headerData);

                    for (FontListBean childBean : childBeans) {
                        // Font entries set no type, so they render and span as TYPE_IMG only if
                        // that is FontData's default.
                        FontData fontData = new FontData();
                        fontData.setPreviewUrl(childBean.getPreviewUrl());
                        fontData.setMd5(childBean.getMd5());
                        fontData.setOriginalUrl(childBean.getOriginalUrl());
                        fontData.setDesc(childBean.getDesc());
                        fontList.add(fontData);
                    }
                }
                FontData footData = new FontData();
                footData.setType(FontData.TYPE_FOOTER);
                fontList.add(footData);

                // The tabs' VIP markers follow the same AppConfig.isDebug flag that gates the ad
                // unlock in onFontItemClick.
                binding.categoryView.setNeedShowVip(AppConfig.isDebug);
                binding.categoryView.setTabs(categoryNames, viewModel, ChooseFontFragment.this::onCategorySelected);

                // The grid and layoutManager come into being only after fontList is complete.
                setupRecycler();
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "onFail: ", t);
                dismissDialog();
            }
        });
    }

    public final void onCategorySelected(int position) {
        // Tab position counts headers: the grid scrolls the position-th header to the top.
        int header = -1;
        for (int i = 0; i < fontList.size(); i++) {
            // With the example list from initData, tab 1 makes header reach 1 at index 3 (the B
            // header), which is scrolled to the top; a position past the last header scrolls
            // nothing.
            if (fontList.get(i).getType() == FontData.TYPE_GROUP && ++header == position) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private void onBackClicked(View view) {
        finishPage();
    }

    private void showResetFontDialog(View view) {
        // Either button posts a Fonts ChooseEvent, "typeface_default" when result is true and
        // "typeface_system" otherwise, and then closes the page; the null return satisfies the
        // Kotlin Unit callback.
        AlertDialogFactory.INSTANCE.createConfirmDialog(requireActivity(), "重置字体？", "APP字体", "系统字体", (result) -> {
            if (result) {
                EventBus.getDefault().post(new ChooseEvent(ResourceType.Fonts, "typeface_default"));
            } else {
                EventBus.getDefault().post(new ChooseEvent(ResourceType.Fonts, "typeface_system"));
            }
            finishPage();
            return null;
        });
    }

    public static class FontGridAdapter extends BaseMultiItemQuickAdapter<FontData, BaseViewHolder> {
        public FontGridAdapter(@Nullable List<FontData> data) {
            super(data);
            // Each FontData type is mapped to its own layout, so a type outside these three has no
            // layout registered.
            addItemType(FontData.TYPE_IMG, R.layout.layout_item_font_grid);
            addItemType(FontData.TYPE_GROUP, R.layout.layout_item_sticker_group);
            addItemType(FontData.TYPE_FOOTER, R.layout.layout_item_sticker_footer);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, FontData item) {
            // Footer items get nothing bound, and their layout is shown as inflated.
            if (item.getType() == FontData.TYPE_IMG) {
                ImageView imageView = helper.getView(R.id.iv_img);
                ViewUtils.applyClickEffect(imageView);
                Glide.with(imageView)
                        .load(item.getPreviewUrl())
                        .into(imageView);
            } else if (item.getType() == FontData.TYPE_GROUP) {
                helper.setText(R.id.tv_title, item.getDesc());
            }
        }
    }

    private void onFontItemClick(BaseQuickAdapter<?, ?> base, View view, int position) {
        FontData data = fontList.get(position);
        // When AppConfig.isDebug is set, a font is unlocked per desc: once viewModel holds that
        // key, later taps download directly. Otherwise every tap downloads straight away.
        if (AppConfig.isDebug) {
            String adKey = data.getDesc();
            if (viewModel.containWatchAdKey(adKey)) {
                startDownload(data);
            } else {
                // The dialog's boolean answer goes on to unlockFontWithAd together with the key
                // and the font.
                AlertDialogFactory.INSTANCE.createConfirmAdDialog(requireActivity(), "看视频解锁字体", (hasMovedTask) -> unlockFontWithAd(adKey, data, hasMovedTask));
            }
        } else {
            startDownload(data);
        }
    }

    /**
     * Nothing happens when hasMovedTask is false. The key is recorded once the video was not skipped.
     * Returns null to satisfy the Kotlin Unit callback.
     */
    private Unit unlockFontWithAd(String adKey, FontData data, Boolean hasMovedTask) {
        if (hasMovedTask) {
            RewardManager.getInstance().showWithCallback(requireActivity(), new RewardManager.RewardCallback() {
                @Override
                public void onShown(String source) {
                }

                @Override
                public void onRewarded() {
                }

                @Override
                public void onRewardClick() {
                }

                @Override
                public void onFinished(String source, RewardResult result) {
                    // Any result other than JUMP counts as a finished video, records the key and
                    // starts the download.
                    if (result != RewardResult.JUMP) {
                        viewModel.addWatchAdKey(adKey);
                        startDownload(data);
                    } else {
                        Toast.makeText(requireActivity(), "看完视频，才可解锁字体", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return null;
    }

    /**
     * Fonts are stored under the fonts path of AppStorage.rootPath, named by md5. An existing file
     * is posted at once without touching the network.
     */
    public final void startDownload(FontData data) {
        Log.d(tag, "startDownload: " + data);
        currentMd5 = data.getMd5();
        // Target path is rootPath/<Fonts path>/<md5>, so each font file is named only by its md5.
        File rootDir = new File(AppStorage.rootPath, ResourceType.Fonts.getPath());
        File fontPath = new File(rootDir, data.getMd5());
        // Both directories are created before the existence check, so Aria can write into rootDir
        // afterwards.
        FileUtils.createOrExistsDir(AppStorage.rootPath);
        FileUtils.createOrExistsDir(rootDir);
        Log.d(tag, "startDownload: file path: " + fontPath.getPath());
        if (fontPath.exists()) {
            EventBus.getDefault().post(new ChooseEvent(ResourceType.Fonts, data.getMd5()));
            finishPage();
            return;
        }
        // Offline, only a toast is shown: no dialog opens and downloadId keeps its previous value.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(requireActivity(), "网络不可用，请检查你的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog exists before the task is created, so progress callbacks can update it, and
        // its cancel action runs stopAndRemoveDownload.
        loadingDialog = AlertDialogFactory.INSTANCE.createDownloadDialog(requireActivity(), this::stopAndRemoveDownload);
        downloadId = Aria.download(this)
                .load(data.getOriginalUrl())
                .setFilePath(fontPath.getPath())
                .create();
    }

    private Unit stopAndRemoveDownload() {
        // Stops the task, then deletes Aria's record of it, both by the stored downloadId; the
        // null return satisfies the Kotlin Unit callback.
        Aria.download(this).load(downloadId).stop();
        Aria.download(this).load(downloadId).removeRecord();
        return null;
    }

    public void onDownloadComplete(DownloadTask task) {
        Log.d(tag, "onTaskComplete: ");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // currentMd5 is the md5 set by the latest startDownload, which the chosen font's file is
        // also named after.
        EventBus.getDefault().post(new ChooseEvent(ResourceType.Fonts, currentMd5));
        finishPage();
    }

    /**
     * The dialog closes but the page stays open, so the user can tap a font again.
     */
    public void onDownloadFail(DownloadTask task, Exception e) {
        Log.d(tag, "onTaskFail: ");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(requireActivity(), "下载失败", Toast.LENGTH_SHORT).show();
    }

    public void onDownloadStop(DownloadTask task) {
        // Only logs; stopping a task through stopAndRemoveDownload can end up here.
        Log.d(tag, "onTaskStop: " + task);
    }

    public void onDownloadProgress(DownloadTask task) {
        int progress = task.getPercent();  // 当前的下载进度
        Log.d(tag, "onTaskRunning: percent: " + progress);
        if (loadingDialog != null) {
            // The dialog's tv_desc text becomes, for example, "正在下载（42%）" when the task reports
            // 42.
            TextView msgView = loadingDialog.findViewById(R.id.tv_desc);
            msgView.setText("正在下载（" + progress + "%）");
        }
    }

}
