package com.gardetia.nuan.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo cut by the painted strokes: only the painted part of the photo is drawn. It
 * covers the same rectangle as CutoutOriginal, so the strokes' view pixels match.
 */
public class CutoutPreview extends View {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = CutoutOriginal.createStrokePaint();
    private String filePath;
    private Bitmap bitmap;
    private List<Path> paintData = new ArrayList<>();

    public CutoutPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /** The photo to cut; it is decoded once the view has its size. */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        bitmap = null;
        invalidate();
    }

    /** The strokes (CutoutOriginal.getData()) that keep their part of the photo. */
    public void setPaintData(List<Path> paintData) {
        this.paintData = paintData;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = null;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null && filePath != null && getWidth() > 1) {
            bitmap = ImageUtils.getBitmap(filePath, getWidth(), getHeight());
        }
        if (bitmap == null) return;
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Path path : paintData) {
            canvas.drawPath(path, maskPaint);
        }
        // SRC_IN keeps the photo only where a stroke was drawn: without strokes nothing shows.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), bitmapPaint);
        canvas.restoreToCount(layer);
    }
}
