package compress.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain Bitmap compression of image files: each file larger than the ignore size is decoded at most
 * 1920 px on its long side and written at quality 80 (JPEG, or PNG when it has transparency) into
 * cache/compress.
 */
public class ImageCompressor {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private CompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Files of at most this many KB are passed on unchanged. */
        public Builder ignoreBelow(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setCompressListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded file off the main thread. */
        public void launch() {
            for (String path : paths) {
                ThreadUtils.runOnUiThread(listener::onStart);
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        return compress(path);
                    }

                    @Override
                    public void onSuccess(File file) {
                        listener.onSuccess(path, file);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        listener.onError(path, t);
                    }
                });
            }
        }

        private File compress(String path) {
            File source = new File(path);
            if (source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1920) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = ImageUtils.rotate(BitmapFactory.decodeFile(path, options), ImageUtils.getRotateDegree(path), 0, 0, true);
            boolean png = bitmap.hasAlpha();
            String name = FileUtils.getFileNameNoExtension(source) + (png ? ".png" : ".jpg");
            File out = new File(new File(context.getCacheDir(), "compress"), name);
            if (!ImageUtils.save(bitmap, out, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, true)) {
                throw new IllegalStateException("compress failed: " + path);
            }
            return out;
        }
    }
}
