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
import com.base.common.util.AssetUtils;
import com.base.common.util.MainHandler;
import com.base.common.util.FileUtils;
import com.ui.widget.helper.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Cover card with the book name, cover image, entry count and an animated pen icon. Clicks are
 * passed on to two listeners that can be replaced.
 */
public class HandCoverView extends ConstraintLayout {

    public final LayoutCoverViewBinding binding;
    public View.OnClickListener editClickListener;
    public OnClickListener coverClickListener;

    public HandCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutCoverViewBinding.inflate(LayoutInflater.from(context), this, true);
        initViews();
    }

    /**
     * Loads default.png from the cover folder under AppStorage.ROOT_DIR. If the file is missing,
     * it is first copied from the bundled assets in the background and loaded only after the copy
     * succeeds. On failure a log line is written and the image view is left unchanged.
     */
    public static void setDefaultCover(ImageView imageView) {
        //设置默认封面
        File coverDir = new File(AppStorage.ROOT_DIR, ResourceType.Cover.getPath());
        File defaultCover = new File(coverDir, "default.png");
        if (defaultCover.exists()) {
            Glide.with(imageView.getContext())
                    .load(defaultCover)
                    .into(imageView);
        } else {
            //不存在就创建并拷贝
            MainHandler.execute(new MainHandler.Callback<String>() {
                @Override
                public void onFail(Throwable error) {
                    Log.d("Hand==CoverView", "onFail: ");
                }

                @Override
                public String doInBackground() throws Throwable {
                    Log.d("Hand==CoverView", "doInBackground: 开始拷贝默认封面数据");
                    //先创建目录
                    FileUtils.createRootDir(AppStorage.ROOT_DIR);
                    //创建封面文件夹
                    FileUtils.createDir(coverDir);
                    //拷贝默认封面
                    AssetUtils.copyAsset("cover" + File.separator + "default.png", defaultCover.getPath());
                    // Only the name is returned, for the log. onSuccess loads from defaultCover,
                    // not from this result.
                    return "default.png";
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("Hand==CoverView", "onSuccess: 拷贝封面成功, path: " + result + ", " + Thread.currentThread().getName());
                    Glide.with(imageView)
                            .load(defaultCover)
                            .ijde4JaA2gfKi8euxbK(R.mipmap.icon_nuan_launcher)
                            .into(imageView);
                }
            });
        }
    }

    /**
     * An empty account name falls back to a fixed label. coverPath is a file name inside the cover
     * folder; an empty one shows the default cover.
     */
    public void refreshData(String accountName, String coverPath) {
        Log.i("Hand==CoverView", "refreshData: " + accountName + ", " + coverPath);
        if (TextUtils.isEmpty(accountName)) {
            accountName = "我的记账本";
        }

        binding.accountNameText.setText(accountName);

        if (!TextUtils.isEmpty(coverPath)) {
            File coverDir = new File(AppStorage.ROOT_DIR, ResourceType.Cover.getPath());
            File coverFile = new File(coverDir, coverPath);
            Glide.with(this.getContext())
                    .load(coverFile)
                    .into(binding.coverImage);
        } else {
            //如果为空,应该设置默认封面
            setDefaultCover(binding.coverImage);
        }
    }

    public final void initViews() {
        setIsPreview(false);

        //清空
        Glide.with(this.getContext()).clear(binding.coverPenIcon);

        Glide.with(this.getContext())
                .load(R.drawable.icon_cover_pen_gif)
                .y(true)
                .diskCacheStrategy(DiskCacheStrategy.dazRA1cYhtuyAXRyLD2_4)
                .into(binding.coverPenIcon);
    }

    /**
     * Preview hides the pen layout and removes both click listeners. Non-preview sets listeners
     * that read the fields when clicked, so setters called later still take effect.
     */
    public void setIsPreview(boolean isPreview) {
        if (isPreview) {
            binding.penLayout.setVisibility(GONE);
            binding.mineAccountLayout.setOnClickListener(null);
            binding.getRoot().setOnClickListener(null);
        } else {
            binding.mineAccountLayout.setOnClickListener(this::onEditClick);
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
     * The value is shown as given, with no range check.
     */
    public void setCount(int size) {
        binding.countText.setText("共" + size + "篇");
    }
}
