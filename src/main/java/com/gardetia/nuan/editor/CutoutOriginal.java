package com.gardetia.nuan.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.duoduo.guka.nn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the photo: the user paints the part to keep with a round brush. Each finger stroke is
 * one Path in view pixels; getData() is the list of them, shown here half transparent.
 */
public class CutoutOriginal extends View {

    /** Width of the brush, in view pixels. */
    public static final float STROKE_WIDTH = SizeUtils.dp2px(24);

    private final List<Path> data = new ArrayList<>();
    private final Paint paint = createStrokePaint();
    private Path current;

    public CutoutOriginal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.primary_color), 0.5f));
    }

    /** The strokes painted so far, oldest first. */
    public List<Path> getData() {
        return data;
    }

    /** Opaque round-brush paint the strokes are drawn with. */
    public static Paint createStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
        return paint;
    }

    /**
     * A mask of at least w x h, transparent except where the strokes (in view pixels) were
     * painted. It grows to hold every stroke: on a photo smaller than the view they reach past
     * w x h.
     */
    public static Bitmap createCutout(int w, int h, List<Path> data) {
        RectF size = new RectF(0, 0, w, h);
        RectF bounds = new RectF();
        for (Path path : data) {
            path.computeBounds(bounds, true);
            size.union(bounds.right + STROKE_WIDTH / 2, bounds.bottom + STROKE_WIDTH / 2);
        }
        Bitmap mask = Bitmap.createBitmap((int) Math.ceil(size.right), (int) Math.ceil(size.bottom), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = createStrokePaint();
        for (Path path : data) {
            canvas.drawPath(path, paint);
        }
        return mask;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                current.lineTo(x, y);
                data.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : data) {
            canvas.drawPath(path, paint);
        }
    }
}
