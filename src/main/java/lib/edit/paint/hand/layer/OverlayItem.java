package lib.edit.paint.hand.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.HandEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.edit.layer.core.handle.LayerHandle;
import app.edit.layer.core.util.BitmapSource;
import app.module.main.common.config.AppStorage;

/**
 * A sticker layer: one bitmap, stored at rootPath/Sticker/fileKey, drawn through the layer's
 * transform and mirrored when the layer is flipped.
 */
public class OverlayItem extends LayerHandle {
    public Bitmap bitmap;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Kept for placing the layer once its bitmap is ready, even if it was deselected meanwhile. */
    public final HandEditView hostView;

    public OverlayItem(LayerData layerData, HandEditView editView, BitmapSource bitmapSource) {
        super(layerData, editView, bitmapSource);
        hostView = editView;
    }

    @Override
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(new File(new File(AppStorage.rootPath, ResourceType.Sticker.getPath()), layerData.getFileKey()).getPath());
        return paths;
    }

    /**
     * A new layer (no stored matrix) is scaled to at most half the view and centred in it; a
     * stored layer keeps the transform read in the constructor.
     */
    @Override
    public void onBitmapsReady(List<Bitmap> bitmaps) {
        bitmap = bitmaps == null || bitmaps.isEmpty() ? null : bitmaps.get(0);
        if (bitmap == null) {
            return;
        }
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        initPoints();
        if (layerData.getUserMatrix() == null && hostView.getWidth() > 0 && hostView.getHeight() > 0) {
            float scale = Math.min(1f, Math.min(hostView.getWidth() / 2f / bitmap.getWidth(),
                    hostView.getHeight() / 2f / bitmap.getHeight()));
            transform.setScale(scale, scale);
            transform.postTranslate((hostView.getWidth() - bitmap.getWidth() * scale) / 2f,
                    (hostView.getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        hostView.invalidate();
    }

    @Override
    public void drawLayer(Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(transform);
        if (layerData.isFlipped()) {
            canvas.scale(-1f, 1f, bounds.centerX(), bounds.centerY());
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint != null ? paint : bitmapPaint);
        canvas.restore();
    }
}
