/*
 * Loads the background list from a bundled JSON asset on an IO thread and fills the recycler view
 * with it, behind an extra first entry. Each tap goes either to the image picker or to
 * startDownload. startDownload selects an item at once when its preview file already exists under
 * the Bg resource directory. Otherwise it starts an Aria download group and keeps the group's id
 * and the tapped bean, and on completion the group callbacks dismiss the progress dialog and
 * select that bean. Selecting posts a ChooseBackgroundEvent and marks the item in the list, and
 * Aria registration in onCreate is paired with unregistration in onDestroy.
 */
package com.gardetia.nuan.edit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.google.gson.reflect.TypeToken;
import com.gardetia.nuan.common.base.BaseHandFragment;
import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.BgListBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.ui.layout.databinding.FragmentChooseBackgroundBinding;
import app.hand.core.event.model.ChooseBackgroundEvent;
import app.module.main.common.config.AppStorage;
import app.feature.common.ui.dialog.AlertDialogFactory;
import modules.app.base.util.image.ImageLoaderEngine;
import com.blankj.utilcode.util.GsonUtils;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;

import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.Luban;

/**
 * Lists the bundled backgrounds. Picking one posts a ChooseBackgroundEvent. Files missing locally are first
 * fetched as an Aria download group.
 */
public class ChooseBackgroundFragment extends BaseHandFragment<FragmentChooseBackgroundBinding> {

    /**
     * Holds the id returned by create() for the latest group, and is -1 until the first download
     * starts. onGroupFail removes the record only when this is not -1.
     */
    public long downloadGroupId = -1;

    // 从响应头 Content-Length 读取文件长度，没有时返回 -1
    public static class ContentLengthAdapter implements IHttpFileLenAdapter {

        /**
         * Only the first Content-Length value is used, and a non-numeric value makes
         * Long.parseLong throw. For example, ["2048"] gives 2048, while a missing or empty header
         * gives -1.
         */
        @Override public long handleFileLen(Map<String, List<String>> headers) {
            List<String> lenList = headers.get("Content-Length");
            if (lenList != null && !lenList.isEmpty()) {
                return Long.parseLong(lenList.get(0));
            }
            return -1;
        }
    }

    /**
     * Items shown in the list, rebuilt on each successful load with an extra entry at index 0.
     */
    public final List<BgListBean> bgList = new ArrayList<>();

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets Aria deliver this fragment's download-group callbacks; onDestroy undoes
        // it.
        Aria.download(this).register();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
        // Dismisses a dialog still open when the fragment is destroyed and drops the reference.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns true as soon as a file with this name exists under rootPath and the Bg resource
     * path.
     */
    public final boolean isPreviewDownloaded(String fileName) {
        final File resourceDir = new File(AppStorage.rootPath, ResourceType.Bg.getPath());
        final File file = new File(resourceDir, fileName);
        return file.exists();
    }

    /**
     * Builds a fresh option for each download, whose adapter takes the file length from the
     * Content-Length header.
     */
    public final HttpOption createHttpOption() {
        HttpOption option = new HttpOption();
        ContentLengthAdapter adapter = new ContentLengthAdapter();
        option.setFileLenAdapter(adapter);
        return option;
    }

    @Override public FragmentChooseBackgroundBinding createBinding(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentChooseBackgroundBinding.inflate(inflater, container, false);
    }

    public BgListBean pendingBean;

    /**
     * Posts the chosen bean to EventBus subscribers, then highlights the list item whose preview
     * matches bean.getPreview().
     */
    public final void onItemSelect(BgListBean bean) {
        Log.w(tag, "onItemSelect: bean: " + bean);
        EventBus.getDefault().post(new ChooseBackgroundEvent(bean));

        binding.recyclerView.selectByPreview(bean.getPreview());
    }

    /**
     * Created in startDownload and dismissed on group failure, on completion and on destroy.
     */
    public AlertDialog progressDialog;

    public void onGroupStop(DownloadGroupTask task) {
        Log.d(tag, "onTaskStop: " + task);
    }

    public void onGroupFail(DownloadGroupTask task) {
        Log.d(tag, "onTaskFail: " + task);
        // Skips the UI work when the fragment is detached, since requireActivity would throw.
        if (getActivity() == null) return;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(requireActivity(), "下载失败，请重试", Toast.LENGTH_SHORT).show();

        // Removes the failed group's record, where -1 means no group was created; any error is
        // only logged, so the callback never throws.
        if (downloadGroupId != -1) {
            try {
                Aria.download(this)
                    .loadGroup(downloadGroupId)
                    .removeRecord();
            } catch (Throwable th) {
                Log.e(tag, "onTaskFail: ", th);
            }

        }
    }

    public void onGroupComplete(DownloadGroupTask task) {
        Log.d(tag, "onTaskComplete: ");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // pendingBean is the bean whose files this group fetched, so selecting it now delivers the
        // choice that startDownload deferred.
        if (pendingBean != null) {
            onItemSelect(pendingBean);
        }
    }

    public void onGroupRunning(DownloadGroupTask task) {
        // Progress is only logged and is not shown in the dialog.
        int percent = task.getPercent();
        Log.d(tag, "onTaskRunning: percent: " + percent);

    }

    /**
     * Receives each tapped bean whose isCreate() is false.
     */
    public final void startDownload(BgListBean bean) {
        if (getActivity() == null) return;
        // 检测文件是否已经下载过了
        final File bgDir = new File(AppStorage.rootPath, ResourceType.Bg.getPath());
        // Creates the parent first, then the Bg subdirectory, so the download target exists before
        // Aria writes to it.
        FileUtils.createOrExistsDir(AppStorage.rootPath);
        FileUtils.createOrExistsDir(bgDir);

        Log.d(tag, "startDownload: bgDir: " + bgDir.getPath());

        String previewName = bean.getPreviewName();
        // Only the preview file is checked, so an item whose preview exists is selected
        // immediately with no download.
        if (isPreviewDownloaded(previewName)) {
            Log.d(tag, "startDownload: 本地已经下载数据: " + bean);
            onItemSelect(bean);
            return;
        }

        // Without a connection, no dialog or group is created and downloadGroupId keeps its
        // previous value.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(requireActivity(), "网络不可用，请检查你的网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // 调用Aria的下载框架，开始下载
        progressDialog = AlertDialogFactory.INSTANCE.createDownloadDialog(requireActivity(), () -> {
            // Reads downloadGroupId when the cancel action runs, after create() below has assigned
            // it; null is the callback's result.
            Aria.download(this).loadGroup(downloadGroupId).stop();
            return null;
        });

        final List<String> downloadList = bean.getDownloadList();

        // Puts every URL from getDownloadList into one group saved under bgDir.
        // ignoreFilePathOccupy skips Aria's check for paths already in use, unknownSize lets the
        // task start without a known total, and the returned id is later used for stop and
        // removeRecord.
        downloadGroupId = Aria.download(this)
                              .loadGroup(downloadList)
                              .setDirPath(bgDir.getPath())
                              .option(createHttpOption())
                              .ignoreFilePathOccupy()
                              .unknownSize()
                              .create();
        // Stored only after the group is created, and onGroupComplete selects it.
        pendingBean = bean;
        Log.d(tag, "startDownload: 开始下载: " + bean.getDownloadList() + ", \n" + downloadGroupId + ", \n" + pendingBean);
    }

    @Override public void initData() {
        // 获取loading框
        ensureDialog();
        // Parsing runs on an IO thread. onSuccess and onFail run on the main thread, and both
        // dismiss the dialog from ensureDialog.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<BgListBean>>() {
            @Override public List<BgListBean> doInBackground() throws Throwable {
                Log.d(tag, "doInBackground: ==start==");
                // 读取json文件
                String json = ResourceUtils.readAssets2String("bg/bg.json");
                // 解析json文件
                Type type = new TypeToken<BaseResponse<List<BgListBean>>>() {}
                        .getType();
                // The TypeToken keeps the generic type, so Gson builds BgListBean items rather
                // than maps.
                BaseResponse<List<BgListBean>> response = GsonUtils.getGson().fromJson(json, type);
                // A null response, a null result or an empty list all give null, which onSuccess
                // treats as nothing to show.
                if (response == null || response.getResult() == null || response.getResult()
                                                                                .isEmpty()) {
                    Log.d(tag, "doInBackground: ==end==");
                    return null;
                }
                Log.d(tag, "doInBackground: ==end==");
                return response.getResult();
            }

            @Override public void onSuccess(List<BgListBean> response) {
                Log.d(tag, "onSuccess: " + response);
                dismissDialog();
                // Also stops when the fragment was detached while parsing ran.
                if (getActivity() == null || response == null || response.isEmpty()) return;
                bgList.clear();
                bgList.addAll(response);
                // 在列表首位插入一个空路径的项
                bgList.add(0, new BgListBean("", false));
                binding.recyclerView.setData(bgList, viewModel, bean -> {
                    if (bean.isCreate()) {
                        PictureSelectionModel selectionModel = PictureSelector.create(requireActivity()).openGallery(SelectMimeType.ofImage());
                        selectionModel.setCompressEngine((CompressFileEngine) (context, photos, callback) -> {
                            Log.d(tag, "压缩-onStartCompress: ");
                            // Compresses the picked photos with Luban; ignoreBy(100) leaves files
                            // under about 100 KB uncompressed.
                            Luban.Builder instance = Luban.with(context);
                            instance.load(photos);
                            instance.ignoreBy(100);
                            instance.setCompressListener(new OnNewCompressListener() {
                                @Override public void onSuccess(String sign, File cFile) {
                                    Log.d(tag, "压缩-onSuccess: ");
                                    if (callback != null) {
                                        // Reports the compressed file's absolute path under the
                                        // picker's sign.
                                        callback.onCallback(sign, cFile.getAbsolutePath());
                                    }
                                }

                                @Override public void onError(String sign, Throwable e) {
                                    Log.d(tag, "压缩-onError: ");
                                    if (callback != null) {
                                        // Reports a null path for a failed compression. onResult
                                        // falls back to getRealPath whenever getCompressPath is
                                        // empty.
                                        callback.onCallback(sign, null);
                                    }
                                }

                                @Override public void onStart() {
                                    Log.d(tag, "压缩-onStart: ");
                                }
                            });
                            instance.launch();
                        });
                        selectionModel.setImageEngine(ImageLoaderEngine.getInstance());
                        // Only one image can be picked, so onResult uses just the first entry.
                        selectionModel.setMaxSelectNum(1);
                        selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override public void onResult(ArrayList<LocalMedia> imgList) {
                                // A null or empty result selects nothing.
                                if (imgList == null || imgList.size() <= 0) {
                                    return;
                                }
                                final LocalMedia result = imgList.get(0);
                                String cFile = result.getCompressPath();
                                if (TextUtils.isEmpty(cFile)) {
                                    cFile = result.getRealPath();
                                }
                                // For example, a real path /sdcard/DCIM/a.jpg with no compress
                                // path gives fileName a.jpg, so it is copied to a.jpg inside the
                                // Bg resource directory.
                                File newFile = new File(cFile);
                                String fileName = newFile.getName();
                                Log.d(tag, "onResult: file name: " + fileName);

                                Log.d(tag, "onResult: " + result.getCompressPath() + ", " + result.getRealPath() + ", " + result.getPath() + ", " + result.getCutPath() + ", " + result.getSandboxPath());

                                final File bgDir = new File(AppStorage.rootPath, ResourceType.Bg.getPath());
                                final File destFile = new File(bgDir, fileName);
                                FileUtils.copy(newFile, destFile);

                                // Passes the copied file's path in the same first argument that
                                // the index 0 entry fills with an empty string.
                                onItemSelect(new BgListBean(destFile.getPath(), false));
                            }

                            @Override public void onCancel() {
                                Log.d(tag, "onCancel: ");
                            }
                        });
                        // Returns here so that create items never reach startDownload.
                        return;
                    }

                    startDownload(bean);

                });
            }

            // The loading dialog is dismissed on failure as well as on success.
            @Override public void onFail(Throwable t) {
                // On failure bgList and the list view keep their previous contents.
                Log.e(tag, "onFail: ", t);
                dismissDialog();
            }
        });
    }

    /**
     * Nothing to set up here, because initData populates the list.
     */
    @Override public void initView() {
    }

}
