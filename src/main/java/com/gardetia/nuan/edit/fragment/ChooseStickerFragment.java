/*
 * Builds the sticker list on an IO thread, shows it, and turns each tap into either a photo pick
 * or a sticker post. A sticker already on disk is posted at once; otherwise Aria downloads it. The
 * callbacks arriving through ChooseStickerFragment$$DownloadListenerProxy use the shared
 * downloadId and currentMd5 to recognise that download and post its md5. Aria registration in
 * onCreate must come before any download, and onChooseFileEvent only runs while the fragment is
 * subscribed to the default EventBus.
 */
package com.gardetia.nuan.edit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UriUtils;
import com.duoduo.guka.nn.R;
import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.StickerData;
import com.gardetia.nuan.editor.CutoutFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.feature.common.ui.dialog.AlertDialogFactory;
import app.hand.core.event.model.ChooseEvent;
import app.hand.core.event.model.ChooseFileEvent;
import app.module.main.common.config.AppStorage;
import app.ui.layout.databinding.FragmentChooseStickerBinding;

/**
 * The editor's sticker tab: the stickers of assets sticker/sticker.json, led by a "create sticker"
 * cell. A sticker is downloaded once to rootPath/Sticker/md5 and then posted as a ChooseEvent. The
 * create cell picks a photo and opens the cut-out page; the saved cut-out comes back as a
 * ChooseFileEvent and is posted as an image ChooseEvent.
 */
public class ChooseStickerFragment extends BaseHandFragment<FragmentChooseStickerBinding> {
    /**
     * Request code that ties onActivityResult to the gallery pick started in onStickerClick.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;

    /**
     * Created per download; dismissed on completion, failure or destroy, and its tv_desc text
     * shows the progress.
     */
    public AlertDialog loadingDialog;
    /** Stays -1 until a download is created; only that task's callbacks are handled. */
    public long downloadId = -1;
    /** The md5 (file name) of the sticker being downloaded, posted when it completes. */
    public String currentMd5 = "";

    @Override
    public FragmentChooseStickerBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentChooseStickerBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps Aria from calling the handlers, which use requireActivity, after
        // destruction; the dialog is dismissed so its window does not outlive the activity.
        Aria.download(this).unRegister();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initData() {
        // Reading and parsing the asset runs off the main thread; onSuccess comes back on the main
        // thread to bind the list.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<StickerData>>() {
            @Override
            public List<StickerData> doInBackground() throws Throwable {
                List<StickerData> stickers = new ArrayList<>();
                // The create cell is always first, so the list has at least one entry even when
                // the asset is missing or has no result.
                StickerData create = new StickerData();
                create.setType(StickerData.TYPE_CREATE_STICKER);
                stickers.add(create);
                // A missing file reads as "", which Gson turns into null: only the create cell stays.
                String data = ResourceUtils.readAssets2String("sticker/sticker.json");
                Type type = new TypeToken<BaseResponse<List<StickerData>>>() {
                }.getType();
                BaseResponse<List<StickerData>> response = GsonUtils.getGson().fromJson(data, type);
                if (response != null && response.getResult() != null) {
                    stickers.addAll(response.getResult());
                }
                return stickers;
            }

            @Override
            public void onSuccess(List<StickerData> result) {
                // The task can finish after the fragment has left its activity; then nothing is
                // bound.
                if (getActivity() == null) {
                    return;
                }
                binding.recyclerView.setData(result, ChooseStickerFragment.this::onStickerClick);
            }

            @Override
            public void onFail(Throwable t) {
                Log.e(tag, "initData-onFail: ", t);
            }
        });
    }

    private void onStickerClick(StickerData data) {
        // The create cell opens the gallery; every other cell goes through startDownload.
        if (data.getType() == StickerData.TYPE_CREATE_STICKER) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            startDownload(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no Uri ends here.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // uri2File can return null for a Uri it cannot map to a file, and then no cut-out page
            // opens.
            File file = UriUtils.uri2File(data.getData());
            if (file != null) {
                CutoutFragment.start(requireActivity(), file.getPath());
            }
        }
    }

    /** The cut-out page saved its image: it becomes an image layer of the editor. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseFileEvent(ChooseFileEvent event) {
        // The path from the cut-out page is posted unchanged, tagged as an image rather than a
        // sticker.
        EventBus.getDefault().post(new ChooseEvent(ResourceType.Image, event.getPath()));
    }

    /** An existing file is posted at once; otherwise it is downloaded first. */
    public final void startDownload(StickerData data) {
        // Set before the file check, so it holds the md5 of the last sticker tapped, whether it
        // downloads or not.
        currentMd5 = data.getMd5();
        // One file per md5 under rootPath, in the folder ResourceType.Sticker names; the same md5
        // is what ChooseEvent carries.
        File dir = new File(AppStorage.rootPath, ResourceType.Sticker.getPath());
        File file = new File(dir, data.getMd5());
        // The folder must exist before Aria writes the file into it.
        FileUtils.createOrExistsDir(dir);
        if (file.exists()) {
            EventBus.getDefault().post(new ChooseEvent(ResourceType.Sticker, data.getMd5()));
            return;
        }
        // With no connection there is only a toast: no dialog, no download, and downloadId keeps
        // its previous value.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(requireActivity(), "网络不可用，请检查你的网络", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = AlertDialogFactory.INSTANCE.createDownloadDialog(requireActivity(), this::stopAndRemoveDownload);
        // create returns the task id the callbacks compare against; tapping another sticker
        // overwrites it, so callbacks of an earlier download are then dropped.
        downloadId = Aria.download(this)
                .load(data.getOriginalUrl())
                .setFilePath(file.getPath())
                .create();
    }

    /**
     * Stops the current task and removes its record; the Unit return type lets the method
     * reference serve as the Kotlin function the dialog factory takes, with null as its value.
     */
    private Unit stopAndRemoveDownload() {
        Aria.download(this).load(downloadId).stop();
        Aria.download(this).load(downloadId).removeRecord();
        return null;
    }

    public void onDownloadComplete(DownloadTask task) {
        // Callbacks for any other task id are ignored, so only the latest download closes the
        // dialog.
        if (task.getEntity().getId() != downloadId) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Posts the same md5 that startDownload posts when the file already exists.
        EventBus.getDefault().post(new ChooseEvent(ResourceType.Sticker, currentMd5));
    }

    public void onDownloadFail(DownloadTask task, Exception e) {
        if (task.getEntity().getId() != downloadId) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(requireActivity(), "下载失败", Toast.LENGTH_SHORT).show();
    }

    public void onDownloadRunning(DownloadTask task) {
        if (task.getEntity().getId() != downloadId) return;
        if (loadingDialog != null) {
            TextView descView = loadingDialog.findViewById(R.id.tv_desc);
            // getPercent is spliced into the text, so a task at 42 percent shows 42%.
            descView.setText("正在下载（" + task.getPercent() + "%）");
        }
    }

    /**
     * Only logs; a stop leaves the dialog as it is here.
     */
    public void onDownloadStop(DownloadTask task) {
        Log.d(tag, "onTaskStop: " + task);
    }
}
