package app.module.editor.image;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.blankj.utilcode.util.ImageUtils;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.editor.CutoutOriginal;

import java.io.File;
import java.util.List;

import app.module.main.common.config.AppStorage;

/**
 * Finishing and saving of a cut-out image.
 */
public class ImageSaver {

    /**
     * Trims an already masked bitmap to the painted area: the bounds of the strokes (view pixels,
     * widened by half the brush) times scale, kept inside the bitmap. No strokes: the bitmap as is.
     */
    public static Bitmap cropToStrokes(Bitmap bitmap, List<Path> data, float scale) {
        if (data.isEmpty()) {
            return bitmap;
        }
        RectF bounds = new RectF();
        RectF pathBounds = new RectF();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).computeBounds(pathBounds, true);
            if (i == 0) {
                bounds.set(pathBounds);
            } else {
                bounds.union(pathBounds.left, pathBounds.top);
                bounds.union(pathBounds.right, pathBounds.bottom);
            }
        }
        float half = CutoutOriginal.STROKE_WIDTH / 2f;
        Rect crop = new Rect((int) ((bounds.left - half) * scale), (int) ((bounds.top - half) * scale),
                (int) Math.ceil((bounds.right + half) * scale), (int) Math.ceil((bounds.bottom + half) * scale));
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /**
     * Writes the bitmap as PNG to <storage root>/<Image folder>/fileName. Returns its path, or ""
     * when it could not be written.
     */
    public static String saveToFile(Bitmap bitmap, String fileName) {
        File file = new File(new File(AppStorage.rootPath, ResourceType.Image.getPath()), fileName);
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getPath() : "";
    }
}
