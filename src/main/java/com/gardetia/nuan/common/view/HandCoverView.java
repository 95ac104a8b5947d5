/*
 * Shows an account-book cover card: the book name, an entry count, a cover image loaded with Glide
 * from the cover folder under AppStorage.rootPath, and an animated pen image. The constructor
 * inflates the binding and then calls initViews, which plays the pen animation and switches the
 * view into non-preview mode. In non-preview mode, clicks on the whole card and on the account
 * area are tracked and then passed to listeners supplied from outside. setIsPreview(true) removes
 * those click handlers. refreshData and setCount fill in the content, and they can be called again
 * at any time.
 */
package com.gardetia.nuan.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.utils.ResourceType;

import java.io.File;

import app.ui.layout.databinding.LayoutCoverViewBinding;
import app.module.main.common.config.AppStorage;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.lib.common.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HandCoverView extends ConstraintLayout {

    /**
     * Inflated and attached in the constructor; every child view is reached through it, including
     * by initViews, which the constructor calls.
     */
    public final LayoutCoverViewBinding binding;
    /**
     * Read only when a click happens, so it can be set before or after setIsPreview; while it is
     * null, an edit click is only tracked.
     */
    public View.OnClickListener editClickListener;
    public OnClickListener coverClickListener;

    public HandCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this ConstraintLayout makes the layout's views its children; this must run
        // before initViews, which uses binding.
        binding = LayoutCoverViewBinding.inflate(LayoutInflater.from(context), this, true);
        initViews();
    }

    /**
     * Loads default.png from the cover folder under AppStorage.rootPath. If the file is missing,
     * it is first copied from the bundled assets in the background and loaded only after the copy
     * succeeds. On failure a log line is written and the image view is left unchanged.
     */
    public static void setDefaultCover(ImageView imageView) {
        //设置默认封面
        File coverDir = new File(AppStorage.rootPath, ResourceType.Cover.getPath());
        // The same name is used as the asset path below, so once the background copy writes this
        // file, later calls find it and load it directly.
        File defaultCover = new File(coverDir, "default.png");
        if (defaultCover.exists()) {
            Glide.with(imageView.getContext())
                    .load(defaultCover)
                    .into(imageView);
        } else {
            //不存在就创建并拷贝
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public void onFail(Throwable error) {
                    Log.d("Hand==CoverView", "onFail: ");
                }

                @Override
                public String doInBackground() throws Throwable {
                    Log.d("Hand==CoverView", "doInBackground: 开始拷贝默认封面数据");
                    //先创建目录
                    FileUtils.createOrExistsDir(AppStorage.rootPath);
                    //创建封面文件夹
                    FileUtils.createOrExistsDir(coverDir);
                    //拷贝默认封面
                    ResourceUtils.copyFileFromAssets("cover" + File.separator + "default.png", defaultCover.getPath());
                    // The returned name is used only in the success log line.
                    return "default.png";
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("Hand==CoverView", "onSuccess: 拷贝封面成功, path: " + result + ", " + Thread.currentThread().getName());
                    // The placeholder shows while the copied file decodes.
                    Glide.with(imageView)
                            .load(defaultCover)
                            .placeholder(R.mipmap.icon_nuan_launcher)
                            .into(imageView);
                }
            });
        }
    }

    /**
     * A null or empty name falls back to a fixed default title; a non-empty coverPath is resolved
     * inside the cover folder, e.g. "a.png" becomes rootPath/<cover path>/a.png; an empty
     * coverPath goes through setDefaultCover.
     */
    public void refreshData(String accountName, String coverPath) {
        Log.i("Hand==CoverView", "refreshData: " + accountName + ", " + coverPath);
        if (TextUtils.isEmpty(accountName)) {
            accountName = "我的记账本";
        }

        binding.tvAccountName.setText(accountName);

        if (!TextUtils.isEmpty(coverPath)) {
            File coverDir = new File(AppStorage.rootPath, ResourceType.Cover.getPath());
            File coverFile = new File(coverDir, coverPath);
            Glide.with(this.getContext())
                    .load(coverFile)
                    .into(binding.ivCover);
        } else {
            //如果为空,应该设置默认封面
            setDefaultCover(binding.ivCover);
        }
    }

    /**
     * Clearing first drops any earlier request on the pen view; the GIF then skips the memory
     * cache, and only its decoded resource is cached on disk.
     */
    public final void initViews() {
        setIsPreview(false);

        //清空
        Glide.with(this.getContext()).clear(binding.ivCoverPenGif);

        Glide.with(this.getContext())
                .load(R.drawable.icon_cover_pen_gif)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.ivCoverPenGif);
    }

    /**
     * Preview hides cl_create_book and removes both click handlers; switching back to false
     * reinstalls the handlers but does not make cl_create_book visible again.
     */
    public void setIsPreview(boolean isPreview) {
        if (isPreview) {
            findViewById(R.id.cl_create_book).setVisibility(GONE);
            binding.clMineAccount.setOnClickListener(null);
            binding.getRoot().setOnClickListener(null);
        } else {
            binding.clMineAccount.setOnClickListener(this::onEditClick);
            binding.getRoot().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  ViewUtils.trackClick(v);
                    if (coverClickListener != null) {
                        coverClickListener.onClick(v);
                    }
                }
            });
        }
    }


    /**
     * Tracks the click first, then forwards it to editClickListener when one is set.
     */
    private void onEditClick(View v) {
        ViewUtils.trackClick(v);
        if (editClickListener != null) {
            editClickListener.onClick(v);
        }
    }

    public void setOnCoverClickListener(OnClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    public void setOnEditCoverClickListener(OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Builds the count label around the number, e.g. size 3 yields "共3篇".
     */
    public void setCount(int size) {
        binding.tvAccountCount.setText("共" + size + "篇");
    }
}
