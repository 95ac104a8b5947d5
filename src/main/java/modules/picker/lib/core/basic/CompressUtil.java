package modules.picker.lib.core.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import modules.picker.lib.core.entity.MediaItem;
import modules.picker.lib.core.listener.ResultCallback;

/**
 * One pick from the system gallery: its settings (compression, count, image engine) and start.
 * The picked images are copied into the app's cache, handed to the compress engine if one is set,
 * and then delivered to the ResultCallback.
 */
public class CompressUtil {

    /** Compresses the copies; reports each source path with its compressed path (or null). */
    public interface CompressEngine {
        void onStartCompress(Context context, ArrayList<String> source, OnCompressCallback callback);
    }

    public interface OnCompressCallback {
        void onCallback(String source, String compressPath);
    }

    private final FragmentActivity activity;
    private final String mimeType;
    private CompressEngine compressEngine;
    /** Glide, the app's image engine; the system gallery draws its own thumbnails. */
    private RequestManager imageEngine;
    private int maxCount = 1;

    CompressUtil(FragmentActivity activity, String mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public CompressUtil setCompressEngine(CompressEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public CompressUtil setImageEngine(RequestManager engine) {
        this.imageEngine = engine;
        return this;
    }

    public CompressUtil setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    /** Opens the gallery through a headless fragment, which gets the activity result. */
    public void start(ResultCallback<MediaItem> callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.request = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PickerFragment.TAG).commitNowAllowingStateLoss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        fragment.startActivityForResult(intent, PickerFragment.REQUEST_CODE);
    }

    /** Copies the picked content into cache/picker/<name> (off the main thread), then compresses. */
    private void onPicked(List<Uri> uris, ResultCallback<MediaItem> callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ArrayList<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> doInBackground() throws Throwable {
                File dir = new File(activity.getCacheDir(), "picker");
                ArrayList<MediaItem> items = new ArrayList<>();
                for (Uri uri : uris) {
                    File file = new File(dir, displayName(uri));
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        if (in != null && FileIOUtils.writeFileFromIS(file, in)) {
                            items.add(new MediaItem(file.getPath()));
                        }
                    }
                }
                return items;
            }

            @Override
            public void onSuccess(ArrayList<MediaItem> items) {
                compress(items, callback);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                callback.onResult(new ArrayList<>());
            }
        });
    }

    private void compress(ArrayList<MediaItem> items, ResultCallback<MediaItem> callback) {
        if (compressEngine == null || items.isEmpty()) {
            callback.onResult(items);
            return;
        }
        ArrayList<String> source = new ArrayList<>();
        for (MediaItem item : items) source.add(item.getPath());
        int[] left = {items.size()};
        compressEngine.onStartCompress(activity, source, (src, compressPath) -> {
            for (MediaItem item : items) {
                if (item.getPath().equals(src)) item.setCompressPath(compressPath);
            }
            if (--left[0] == 0) callback.onResult(items);
        });
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return "pick_" + System.currentTimeMillis() + ".jpg";
    }

    /** Headless fragment that starts the gallery and receives its result, then removes itself. */
    public static class PickerFragment extends Fragment {
        static final String TAG = "MediaPicker";
        static final int REQUEST_CODE = 0x6D70;
        CompressUtil request;
        ResultCallback<MediaItem> callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) return;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request == null || callback == null) return;
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < request.maxCount; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) {
                callback.onCancel();
            } else {
                request.onPicked(uris, callback);
            }
        }
    }
}
