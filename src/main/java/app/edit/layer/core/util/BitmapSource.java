package app.edit.layer.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps for the editor's layers, kept until clear(): the handle icons (drawables by name) and
 * the layer images (files, decoded off the main thread).
 */
public class BitmapSource {
    public final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

    /** The drawable of that name, or null when there is none. */
    public Bitmap getBitmap(String name) {
        Bitmap bitmap = cache.get(name);
        if (bitmap == null) {
            Context context = Utils.getApp();
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            bitmap = id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
            if (bitmap != null) {
                cache.put(name, bitmap);
            }
        }
        return bitmap;
    }

    /** Decodes the file in the background; the callback gets null when it cannot be read. */
    public void loadBitmap(String path, Callback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            callback.onLoaded(cached);
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Large photos are halved until their longer side fits 2048 px.
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                return bitmap;
            }

            @Override
            public void onSuccess(Bitmap result) {
                callback.onLoaded(result);
            }
        });
    }

    public void clear() {
        cache.clear();
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }
}
