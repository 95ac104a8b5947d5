/*
 * Base class for one editable layer on a HandEditView. It keeps a matrix that maps the layer's
 * local bounds to view pixels, draws a dashed border and four corner icons, and tests touches
 * against the mapped border and icon squares. Subclasses supply getPaths and onBitmapsReady:
 * loadBitmaps fetches each path through the BitmapSource and passes the results to onBitmapsReady
 * on the main thread. initPoints builds the local corner arrays from bounds, which this class
 * never writes. drawBorder and drawIcons map those arrays through the matrix, and the delete,
 * copy, rotate and image touch tests read what the last drawIcons stored.
 */
package app.edit.layer.core.handle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.HandEditView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.edit.layer.core.util.BitmapSource;
import app.edit.layer.core.util.MatrixUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;

public abstract class LayerHandle {
    public final String tag = "Layer==" + getClass().getSimpleName();
    /**
     * Drawn width of every corner icon in pixels; each icon is scaled so its width equals this.
     */
    public final int handleSize = SizeUtils.dp2px(19);
    /**
     * Side of the square hit area centred on each corner. drawIcons cancels the layer's zoom, so
     * the square keeps this size on screen at any zoom.
     */
    public final int cornerSize = SizeUtils.dp2px(40);
    public final int thinStrokeWidth = SizeUtils.dp2px(2);
    public final int thickStrokeWidth = SizeUtils.dp2px(3);
    public static int defaultRadius = SizeUtils.dp2px(20);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dash pattern of 6dp drawn, 6dp gap, used for the border.
     */
    public final DashPathEffect dashEffect;
    public final Path borderPath = new Path();
    public LayerData layerData;
    public final Matrix transform = new Matrix();
    public final RectF bounds = new RectF();
    public boolean selected = false;
    /**
     * Layout is top-left, top-right, bottom-left and bottom-right x/y pairs, then the centre pair,
     * for 10 floats in all.
     */
    public final float[] selectPoints = new float[10];
    public final float[] mappedSelectPoints = new float[10];
    /**
     * Four corners of a square in local coordinates, in the same top-left, top-right, bottom-left,
     * bottom-right order that hitTest reads as 0, 2, 6, 4.
     */
    public final float[] deletePoints = new float[8];
    public final float[] mappedDeletePoints = new float[8];
    public final Bitmap deleteIcon;
    public final Matrix deleteTransform = new Matrix();
    public final float[] copyPoints = new float[8];
    public final float[] mappedCopyPoints = new float[8];

    public final Bitmap copyIcon;
    public final Matrix copyTransform = new Matrix();
    public final float[] rotatePoints = new float[8];
    public final float[] mappedRotatePoints = new float[8];
    public final Bitmap rotateIcon;
    public final Matrix rotateTransform = new Matrix();
    public final float[] imagePoints = new float[8];
    public final float[] mappedImagePoints = new float[8];
    public final Bitmap imageIcon;
    public final Matrix iconTransform = new Matrix();
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tempRect = new RectF();
    public final Path touchPath = new Path();
    public final BitmapSource iconProvider;
    public final Region touchRegion = new Region();
    /**
     * 当前所在的view
     **/
    public HandEditView editView;

    /**
     * Screen density rounded to a whole number, shared by every layer and set once by the first
     * constructor; a density of 2.75 gives 3.
     */
    public static int displayScale;

    public LayerHandle(LayerData layerData, HandEditView editView, BitmapSource bitmapSource) {
        this.layerData = layerData;
        this.editView = editView;
        iconProvider = bitmapSource;
        deleteIcon = bitmapSource.getBitmap("option_delete");
        rotateIcon = bitmapSource.getBitmap("option_rotation");
        if (layerData.getType() == ResourceType.Fonts) {
            imageIcon = bitmapSource.getBitmap("option_text_width");
        } else {
            imageIcon = bitmapSource.getBitmap("option_image");
        }
        copyIcon = bitmapSource.getBitmap("option_copy");
        if (displayScale == 0) {
            displayScale = Math.round(ScreenUtils.getScreenDensity());
        }
        // A null user matrix leaves the transform as identity. Stored translations are in
        // density-independent units; with displayScale 3, a stored x of 100 becomes 300 px.
        float[] matrix = layerData.getUserMatrix();
        if (matrix != null) {
            // 平移分量按显示比例换算
            matrix[Matrix.MTRANS_X] *= displayScale;
            matrix[Matrix.MTRANS_Y] *= displayScale;
            transform.setValues(matrix);
        }
        dashEffect = new DashPathEffect(new float[]{SizeUtils.dp2px(6),
                SizeUtils.dp2px(6)}, 0);
        // Must run after dashEffect is assigned, because initPaint installs it on the paint.
        initPaint();
    }

    /**
     * Runs on the main thread through the handler post in onBitmapLoaded.
     */
    private void notifyBitmapsReady(List<Bitmap> bitmaps) {
        onBitmapsReady(bitmaps);
    }

    /**
     * Callbacks may come from any thread, so the count is atomic, the list synchronized and the
     * ready call is posted to the main thread. Bitmaps are added in the order they finish, not in
     * getPaths order.
     */
    private void onBitmapLoaded(String path, List<Bitmap> bitmaps, AtomicInteger count, int size,
                                Bitmap bitmap) {
        Log.d(tag, "prepare: path: " + path + ", bitmap: " + bitmap);
        bitmaps.add(bitmap);
        int loadedNum = count.incrementAndGet();
        Log.d(tag, "prepare: 当前已经获取的数量: " + loadedNum);
        // Only the callback that brings the count up to size posts. With three paths, only the
        // third completion does so, whatever thread it arrives on.
        if (loadedNum == size) {
            ThreadUtils.getMainHandler().post(() -> notifyBitmapsReady(bitmaps));
        }
    }

    /**
     * 加载对应的资源文件
     *
     * @return 所需要加载的资源
     **/
    public abstract List<String> getPaths();

    public void loadBitmaps() {
        List<String> paths = getPaths();
        // With no paths, onBitmapsReady gets null directly on the caller's thread rather than an
        // empty list through the main handler.
        if (paths == null || paths.isEmpty()) {
            onBitmapsReady(null);
        } else {
            int size = paths.size();
            AtomicInteger count = new AtomicInteger(0);
            List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<>());
            for (String path : paths) {
                // An empty path counts as loaded with a null bitmap so the total still reaches
                // size, which means the list handed over can hold nulls.
                if (TextUtils.isEmpty(path)) {
                    onBitmapLoaded(path, bitmaps, count, size, null);
                    continue;
                }
                iconProvider.loadBitmap(path, bitmap -> onBitmapLoaded(path, bitmaps,
                        count, size, bitmap));
            }
        }
    }

    /**
     * 资源准备完成
     **/
    public abstract void onBitmapsReady(List<Bitmap> bitmaps);

    /**
     * Resets the shared paint to thin, dashed, green stroke; drawBorder later changes only the
     * width.
     */
    public final void initPaint() {
        paint.setStrokeWidth(thinStrokeWidth);
        paint.setColor(ColorUtils.getColor(R.color.hand_main_light_green_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
    }

    /**
     * 当前布局绘制，跟随view的
     **/
    public abstract void drawLayer(Canvas canvas, Paint paint);

    /**
     * 平移矩阵
     **/
    public void translate(float dx, float dy) {
        Log.d(tag, "translate: x: " + dx + ", " + dy);
        // Moves of 100 px or more on either axis are dropped without a redraw. (120, 5) is
        // ignored, while (99, -99) is applied.
        if (!(Math.abs(dx) < 100 && Math.abs(dy) < 100f)) {
            return;
        }
        // Post-multiplied, so the shift is in view pixels whatever the current rotation or zoom.
        transform.postTranslate(dx, dy);
        editView.invalidate();
    }

    /**
     * 是否点击了图片区域
     **/
    public boolean isTouchInImage(int x, int y) {
        // mappedImagePoints is refreshed only inside drawIcons, so this checks the icon position
        // of the last frame.
        return hitTest(mappedImagePoints, x, y);
    }

    /**
     * 是否点击了底部复制的区域
     **/
    public boolean isTouchInCopy(int x, int y) {
        boolean result = hitTest(mappedCopyPoints, x, y);
        Log.i(tag, "isTouchInCopy: result: " + result);
        return result;
    }

    /**
     * 是否点击了旋转
     **/
    public boolean isTouchInRotate(int x, int y) {
        return hitTest(mappedRotatePoints, x, y);
    }

    /**
     * 图层是否被选中
     *
     * @param x 触摸点x
     * @param y 触摸点y
     **/
    public boolean isTouchInSelect(int x, int y) {
        // Maps the border itself before testing, so unlike the icon tests it does not depend on a
        // prior draw.
        transform.mapPoints(mappedSelectPoints, selectPoints);
        boolean result = hitTest(mappedSelectPoints, x, y);
        Log.i(tag, "isTouchInSelect: result: " + result + ", " + transform + ", "
                + Arrays.toString(mappedSelectPoints));
        return result;
    }

    public void flip() {
        // Only the flag in layerData changes; the transform and the mapped points stay as they
        // are.
        layerData.setFlipped(!layerData.isFlipped());
        editView.invalidate();
    }

    /**
     * 比例缩放
     *
     * @param scale 缩放比例
     * @param rx    相对位置x
     * @param ry    相对位置y
     **/
    public void scale(float scale, float rx, float ry) {
        // Uniform zoom about a pivot given in view pixels, applied after the existing transform.
        transform.postScale(scale, scale, rx, ry);
        editView.invalidate();
    }

    public interface RotationListener {
        void onRotate(float degree);
    }

    public RotationListener rotationListener;

    public void setRotationListener(RotationListener listener) {
        this.rotationListener = listener;
    }

    /** The view the layer is selected in (null on deselect); it also hears the layer's rotation. */
    public void setEditView(HandEditView editView) {
        this.editView = editView;
        setRotationListener(editView);
    }

    /**
     * 旋转矩阵
     **/
    public void rotate(float degrees, float pivotX, float pivotY) {
        // The listener receives the layer's total rotation read back from the whole matrix, not
        // the degrees just added.
        transform.postRotate(degrees, pivotX, pivotY);
        editView.invalidate();
        if (rotationListener != null) {
            float rotation = MatrixUtils.getRotation(transform);
            rotationListener.onRotate(rotation);
        }
    }

    public ResourceType getType() {
        return layerData.getType();
    }

    /**
     * 初始化边框数据
     **/
    public void initPoints() {
        Log.w(tag, "initPoints: 初始化点数据！");
        // The order lets drawBorder and hitTest trace top-left, top-right, bottom-right,
        // bottom-left as a closed quad that does not cross itself.
        selectPoints[0] = bounds.left;
        selectPoints[1] = bounds.top;
        selectPoints[2] = bounds.right;
        selectPoints[3] = bounds.top;
        selectPoints[4] = bounds.left;
        selectPoints[5] = bounds.bottom;
        selectPoints[6] = bounds.right;
        selectPoints[7] = bounds.bottom;
        selectPoints[8] = bounds.centerX();
        selectPoints[9] = bounds.centerY();
        // Only the delete and rotate icons are checked here, and the icon squares keep their old
        // values when either is missing.
        if (deleteIcon == null || rotateIcon == null) {
            return;
        }
        Log.d(tag, "onResourceReady: delete width: " + deleteIcon.getWidth()
                + ", height: " + deleteIcon.getHeight());
        // Each square is centred on its corner. With bounds.left and top at 0 and a cornerSize of
        // 120 px, the delete square runs from (-60, -60) to (60, 60).
        deletePoints[0] = bounds.left - cornerSize / 2f;
        deletePoints[1] = bounds.top - cornerSize / 2f;
        deletePoints[2] = bounds.left + cornerSize / 2f;
        deletePoints[3] = bounds.top - cornerSize / 2f;
        deletePoints[4] = bounds.left - cornerSize / 2f;
        deletePoints[5] = bounds.top + cornerSize / 2f;
        deletePoints[6] = bounds.left + cornerSize / 2f;
        deletePoints[7] = bounds.top + cornerSize / 2f;
        // Copy square sits on the bottom-left corner.
        copyPoints[0] = bounds.left - cornerSize / 2f;
        copyPoints[1] = bounds.bottom - cornerSize / 2f;
        copyPoints[2] = bounds.left + cornerSize / 2f;
        copyPoints[3] = bounds.bottom - cornerSize / 2f;
        copyPoints[4] = bounds.left - cornerSize / 2f;
        copyPoints[5] = bounds.bottom + cornerSize / 2f;
        copyPoints[6] = bounds.left + cornerSize / 2f;
        copyPoints[7] = bounds.bottom + cornerSize / 2f;
        // Rotate square sits on the bottom-right corner.
        rotatePoints[0] = bounds.right - cornerSize / 2f;
        rotatePoints[1] = bounds.bottom - cornerSize / 2f;
        rotatePoints[2] = bounds.right + cornerSize / 2f;
        rotatePoints[3] = bounds.bottom - cornerSize / 2f;
        rotatePoints[4] = bounds.right - cornerSize / 2f;
        rotatePoints[5] = bounds.bottom + cornerSize / 2f;
        rotatePoints[6] = bounds.right + cornerSize / 2f;
        rotatePoints[7] = bounds.bottom + cornerSize / 2f;
        // Image square sits on the top-right corner.
        imagePoints[0] = bounds.right - cornerSize / 2f;
        imagePoints[1] = bounds.top - cornerSize / 2f;
        imagePoints[2] = bounds.right + cornerSize / 2f;
        imagePoints[3] = bounds.top - cornerSize / 2f;
        imagePoints[4] = bounds.right - cornerSize / 2f;
        imagePoints[5] = bounds.top + cornerSize / 2f;
        imagePoints[6] = bounds.right + cornerSize / 2f;
        imagePoints[7] = bounds.top + cornerSize / 2f;
    }

    public void draw(Canvas canvas) {
        drawBorder(canvas);
        drawIcons(canvas);
    }

    /**
     * 获取当前元素的中点
     **/

    public float[] getCenter() {
        // Reads the centre mapped by the last drawBorder or isTouchInSelect call, copied into a
        // new two-element array.
        return new float[]{mappedSelectPoints[8], mappedSelectPoints[9]};
    }

    public final void drawBorder(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        transform.mapPoints(mappedSelectPoints, selectPoints);
        borderPath.reset();
        borderPath.moveTo(mappedSelectPoints[0], mappedSelectPoints[1]);
        borderPath.lineTo(mappedSelectPoints[2], mappedSelectPoints[3]);
        borderPath.lineTo(mappedSelectPoints[6], mappedSelectPoints[7]);
        borderPath.lineTo(mappedSelectPoints[4], mappedSelectPoints[5]);
        borderPath.close();
        // The angle is cut to an int, then its absolute value taken modulo 90. -135.7 becomes 45
        // and draws thin; 90.4 becomes 0 and draws thick; 89 counts as thick.
        int rotation = (int) MatrixUtils.getRotation(transform);
        rotation = Math.abs(rotation) % 90;
        // 非直角旋转时使用较细的线宽
        if (rotation > 1 && rotation < 89) {
            paint.setStrokeWidth(thinStrokeWidth);
        } else {
            paint.setStrokeWidth(thickStrokeWidth);
        }
        canvas.drawPath(borderPath, paint);
    }

    /**
     * 获取当前的旋转角度
     **/
    public float getRotation() {
        return MatrixUtils.getRotation(transform);
    }

    public final boolean hitTest(float[] points, int x, int y) {
        // Joins points 0, 2, 6, 4 into a quad, turns it into a Region clipped to its integer-cut
        // bounds, and tests the integer touch point. The scratch path, rect and region are reused
        // on every call.
        touchPath.reset();
        touchPath.moveTo(points[0], points[1]);
        touchPath.lineTo(points[2], points[3]);
        touchPath.lineTo(points[6], points[7]);
        touchPath.lineTo(points[4], points[5]);
        touchPath.close();
        touchPath.computeBounds(tempRect, true);
        touchRegion.setPath(touchPath, new Region((int) tempRect.left, (int) tempRect.top
                , (int) tempRect.right, (int) tempRect.bottom));
        return touchRegion.contains(x, y);
    }

    /**
     * 是否点击了删除
     **/
    public boolean isTouchInDelete(int x, int y) {
        boolean result = hitTest(mappedDeletePoints, x, y);
        Log.i(tag, "isTouchInDelete: result: " + result);
        return result;
    }

    /**
     * 绘制四个角的操作图标
     *
     * @param canvas 画布
     **/
    public final void drawIcons(Canvas canvas) {
        // 图标资源为空或已被回收时不绘制
        if (deleteIcon == null || deleteIcon.isRecycled() || rotateIcon == null
                || rotateIcon.isRecycled() || imageIcon == null || imageIcon.isRecycled()
                || copyIcon == null || copyIcon.isRecycled()) {
            return;
        }
        // Dividing by this scale about each corner cancels the layer's zoom there while keeping
        // its rotation and the corner's position. At a zoom of 2, a pre-scale of 0.5 keeps a
        // cornerSize square at cornerSize pixels on screen.
        float scale = MatrixUtils.getScale(transform);
        paint.setStyle(Paint.Style.STROKE);


        deleteTransform.set(transform);
        deleteTransform.preScale(1 / scale, 1 / scale, bounds.left, bounds.top);
        // Hit points are mapped before the icon scale is added, so the touch square follows
        // cornerSize rather than the icon size.
        deleteTransform.mapPoints(mappedDeletePoints, deletePoints);
        // Example: a handleSize of 57 px and an icon 114 px wide give 0.5.
        float iconScale = handleSize * 1.0f / deleteIcon.getWidth();
        deleteTransform.preScale(iconScale, iconScale, bounds.left, bounds.top);
        // 图标以中心点对齐
        deleteTransform.preTranslate(-deleteIcon.getWidth() / 2f, -deleteIcon.getHeight() / 2f);
        canvas.save();
        // setMatrix replaces the canvas matrix instead of adding to it. save and restore put the
        // previous one back for the next icon.
        canvas.setMatrix(deleteTransform);
        // Drawn with its origin at the corner. The pre-translate by half the icon size, under the
        // scale about that corner, puts the icon's centre on the corner.
        canvas.drawBitmap(deleteIcon, bounds.left, bounds.top, paint);
        canvas.restore();

        // 绘制左下角copy
        copyTransform.set(transform);
        // Same steps as the delete icon, pivoting on the bottom-left corner.
        copyTransform.preScale(1 / scale, 1 / scale, bounds.left, bounds.bottom);
        copyTransform.mapPoints(mappedCopyPoints, copyPoints);
        iconScale = handleSize * 1.0f / copyIcon.getWidth();
        copyTransform.preScale(iconScale, iconScale, bounds.left, bounds.bottom);
        copyTransform.preTranslate(-copyIcon.getWidth() / 2f, -copyIcon.getHeight() / 2f);
        canvas.save();
        canvas.setMatrix(copyTransform);
        canvas.drawBitmap(copyIcon, bounds.left, bounds.bottom, paint);
        canvas.restore();

        rotateTransform.set(transform);
        // Same steps, pivoting on the bottom-right corner.
        rotateTransform.preScale(1 / scale, 1 / scale, bounds.right, bounds.bottom);
        rotateTransform.mapPoints(mappedRotatePoints, rotatePoints);
        iconScale = handleSize * 1.0f / rotateIcon.getWidth();
        rotateTransform.preScale(iconScale, iconScale, bounds.right, bounds.bottom);
        rotateTransform.preTranslate(-rotateIcon.getWidth() / 2f, -rotateIcon.getHeight() / 2f);
        canvas.save();
        canvas.setMatrix(rotateTransform);
        canvas.drawBitmap(rotateIcon, bounds.right, bounds.bottom, paint);
        canvas.restore();

        iconTransform.set(transform);
        // Same steps, pivoting on the top-right corner with the image or text-width icon.
        iconTransform.preScale(1 / scale, 1 / scale, bounds.right, bounds.top);
        iconTransform.mapPoints(mappedImagePoints, imagePoints);
        iconScale = handleSize * 1.0f / imageIcon.getWidth();
        iconTransform.preScale(iconScale, iconScale, bounds.right, bounds.top);
        iconTransform.preTranslate(-imageIcon.getWidth() / 2f, -imageIcon.getHeight() / 2f);
        canvas.save();
        canvas.setMatrix(iconTransform);
        canvas.drawBitmap(imageIcon, bounds.right, bounds.top, paint);
        canvas.restore();
    }

    /**
     * 获取最终合成的图层数据
     **/
    public LayerData commitLayerData() {
        // Reverses the constructor: translation is divided by displayScale while rotation and
        // scale stay in the matrix. With displayScale 3, 300 px is stored as 100. The updated
        // layerData instance itself is returned.
        float[] values = new float[9];
        transform.getValues(values);
        // 平移分量按显示比例还原
        values[Matrix.MTRANS_X] /= displayScale;
        values[Matrix.MTRANS_Y] /= displayScale;
        layerData.setUserMatrix(values);
        return layerData;
    }
}
