/*
 * Renders a card bitmap with a stack of sticker and image layers masked onto it, and lets the user
 * select, move, scale, rotate, copy, mirror, delete, reorder, undo and redo those layers. Touch
 * events go through onTouch, which picks an edit mode on ACTION_DOWN, handles handle-based
 * rotation itself, and then feeds every event to a RotateGestureDetector and a GestureHelper whose
 * callbacks act on currentLayer. The layers list is the draw order and the undo stack, redoLayers
 * holds undone layers, and every change to either is reported through
 * OnPaintLayerDataChangeListener. Selection changes also switch the fragment's menu type and
 * sub-menu.
 */
package com.gardetia.nuan.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ToastUtils;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.LayerBean;
import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.menu.MenuSubView;
import com.gardetia.nuan.edit.view.menu.MenuView;
import com.gardetia.nuan.home.fragment.EditFragment;
import com.duoduo.guka.nn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.edit.layer.core.handle.LayerHandle;
import app.edit.layer.core.util.BitmapSource;
import lib.edit.paint.hand.layer.ImageItem;
import lib.edit.paint.hand.layer.OverlayItem;
import lib.edit.paint.hand.touch.gesture.RotateGestureDetector;
import lib.ui.widget.touch.gesture.OnGestureListener;

public class HandEditView extends View implements View.OnTouchListener, LayerHandle.RotationListener {
    public Bitmap cardBitmap;

    public GestureHelper gestureHelper;
    public RotateGestureDetector rotateDetector;
    /**
     * Set on every ACTION_DOWN and used to hit-test the selected layer's body and rotate handle.
     */
    public float downX, downY;//只有开始时候赋值一次，为了移动方块
    /**
     * Previous pointer position, updated on each ACTION_MOVE so handle rotation and scaling are
     * applied as per-move deltas, not totals since the gesture began.
     */
    public float lastX, lastY;

    public enum EditMode {
        NONE,         // 无操作
        TRANSLATE,// 移动贴纸
        ROTATE  // 旋转贴纸
    }

    public EditMode editMode = EditMode.NONE;

    /**
     * Index 0 is drawn first (bottom); the last entry is drawn on top, is hit-tested first, and is
     * the one undoLayer removes.
     */
    public final List<LayerHandle> layers = new ArrayList<>();
    /**
     * Stack of undone layers; the last entry is restored first by redoLayer, and addLayer clears
     * it.
     */
    public final List<LayerHandle> redoLayers = new ArrayList<>();
    /**
     * Shared with every OverlayItem and ImageItem built here; resetHelper clears it.
     */
    public final BitmapSource bitmapSource = new BitmapSource();

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap layerBitmap;
    public Canvas layerCanvas;
    /**
     * SRC_IN keeps the layer pixels only where the card already drew opaque pixels, so layers are
     * clipped to the card's shape.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public EditFragment editFragment;
    public OnPaintLayerDataChangeListener layerDataListener;

    public HandEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer gives the view its own bitmap, so the SRC_IN composite in onDraw blends
        // against the card pixels drawn into it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        initTouchHelpers(context);
    }

    public LayerHandle currentLayer;

    public final void initTouchHelpers(Context context) {
        setOnTouchListener(this);

        // 手势处理（平移和缩放）
        gestureHelper = new GestureHelper(context, new OnGestureListener() {
            @Override
            public void onDrag(float distanceX, float distanceY) {
                Log.d("Hand=EditView::", "onDrag: " + distanceX + ", " + distanceY);
                // Drags reported during a pinch are skipped because onScaleAndMove already applies
                // that movement.
                if (gestureHelper.isScaling()) {
                    return;
                }
                // Only a drag that started inside the selected layer's body (TRANSLATE, set in
                // onTouch) moves it.
                if (currentLayer != null && editMode == EditMode.TRANSLATE) {

                    currentLayer.translate(distanceX, distanceY);
                }

            }

            @Override
            public void onFling(float focusX, float focusY, float velocityX, float velocityY) {
                Log.d("Hand=EditView::", "onFling: ");
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                Log.d("Hand=EditView::", "onScale: -1--" + scaleFactor + ", " + focusX + ", " + focusY);
                onScaleAndMove(scaleFactor, focusX, focusY, 0, 0);
            }

            @Override
            public void onScaleAndMove(float scaleFactor, float focusX, float focusY, float totalDx, float totalDy) {
                Log.d("Hand=EditView::", "onScale: -2--" + scaleFactor + ", " + focusX + ", " + focusY + ", " + totalDx + ", " + totalDy);
                if (currentLayer != null && editMode == EditMode.TRANSLATE) {
                    // Scales around the pinch focus first, then shifts by the accumulated pointer
                    // movement.
                    currentLayer.scale(scaleFactor, focusX, focusY);
                    currentLayer.translate(totalDx, totalDy);
                }
            }
        });

        // 旋转手势检测
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.OnRotateListener() {
            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                Log.d("Hand=EditView::", "rotate==onRotateBegin: " + detector.getRotation());
                if (currentLayer != null) {
                    // 开始旋转
                    return true;
                }
                // Returns true whether or not a layer is selected, so the detector keeps reporting
                // rotation for the gesture.
                return true;
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                float rotation = detector.getRotation();
                // A NaN or infinite angle would corrupt the layer's transform, so it is rejected
                // and the layer is left unchanged.
                if (Float.isNaN(rotation) || Float.isInfinite(rotation)) {
                    return false;
                }
                if (currentLayer != null) {
                    rotateLayer(rotation,detector.getFocusX(),detector.getFocusY());
                }
                return true;
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector, boolean fromUser, float pivotX) {

            }
        });

        // Runs 200 ms later so setEditFragment can be called first; if editFragment is still null
        // then, no menu listener is registered.
        postDelayed(this::initMenuListener, 200);
    }


    public final void drawCard(Canvas canvas) {
        long start = System.currentTimeMillis();
        // Drawn with the shared paint before onDraw sets the xfermode, so the card itself is drawn
        // normally.
        canvas.drawBitmap(cardBitmap, 0f, 0f, paint);
        Log.w("Hand=EditView::", "drawCard: " + (System.currentTimeMillis() - start));
    }

    public void setCardBitmap(Bitmap bitmap) {
        this.cardBitmap = bitmap;
        invalidate();
    }

    public LayerHandle getCurrentLayer() {
        return currentLayer;
    }

    public void setCurrentLayer(LayerHandle currentLayer) {
        Log.d("Hand=EditView::", "setCurrentLayer: " + currentLayer);
        // The previously selected layer is detached from this view before the new one is attached.
        if (this.currentLayer != null) {
            this.currentLayer.setEditView(null);
        }
        if (currentLayer != null) {
            currentLayer.setEditView(this);
            // Pushes the new layer's current angle to the sub-menu so its rotation display
            // matches.
            onRotate(currentLayer.getRotation());
        }
        this.currentLayer = currentLayer;
        // Menu type 1 when nothing is selected, 3 for Image or Sticker, 2 for Fonts, and 4 for any
        // other type.
        if (currentLayer == null) {
            setMenuType(1);
        } else {
            ResourceType type = currentLayer.getType();
            if (type == ResourceType.Image || type == ResourceType.Sticker) {
                setMenuType(3);
            } else if (type == ResourceType.Fonts) {
                setMenuType(2);
            } else {
                setMenuType(4);
            }
        }
        if (editFragment != null && editFragment.getMenuSubView() != null) {
            MenuSubView subView = editFragment.getMenuSubView();
            if (currentLayer == null) {
                subView.hide();
            }
        }
        if (layerDataListener != null) {
            layerDataListener.onHasSelectionChanged(this.currentLayer != null);
        }
        invalidate();
    }

    public void setData(LayerBean layerBean) {
        this.layerBean = layerBean;
        // The bean is stored even when null, but then the existing layers are left as they are.
        if (layerBean == null) {
            return;
        }
        List<LayerData> data = layerBean.getData();
        // Deselects before clearing so the old selected layer is detached from this view.
        setCurrentLayer(null);
        layers.clear();
        if (data != null && !data.isEmpty()) {
            for (LayerData layerData : data) {
                // Only Sticker and Image entries become layers; entries of other types are dropped
                // here and are therefore not written back by getLayerBean.
                if (layerData.getType() == ResourceType.Sticker) {
                    layers.add(new OverlayItem(layerData, this, bitmapSource));
                } else if (layerData.getType() == ResourceType.Image) {
                    layers.add(new ImageItem(layerData, this, bitmapSource));
                }
            }
            // Bitmaps are loaded after all layers exist, in draw order.
            for (LayerHandle item : layers) {
                item.loadBitmaps();
            }
        }
        notifyLayerDataChanged();
    }

    public LayerBean layerBean;


    @Override
    public void onDraw(Canvas canvas) {
        // Nothing, including the selected layer's frame, is drawn until a card bitmap is set.
        if (cardBitmap == null) {
            return;
        }
        long start = System.currentTimeMillis();
        super.onDraw(canvas);
        canvas.save();
        drawCard(canvas);
        paint.setXfermode(xfermode);
        // The offscreen bitmap is recreated at the view's current size on each draw; the existing
        // layerCanvas is retargeted to it rather than rebuilt.
        layerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if (layerCanvas == null) {
            layerCanvas = new Canvas(layerBitmap);
        } else {
            layerCanvas.setBitmap(layerBitmap);
        }
        // All layers, including the selected one, are painted into the offscreen bitmap in list
        // order with no clipping, then composited once with SRC_IN.
        for (LayerHandle layer : layers) {
            layer.drawLayer(layerCanvas, null);
        }
        canvas.drawBitmap(layerBitmap, 0f, 0f, paint);
        // Cleared so the next drawCard and other users of paint draw without the mask.
        paint.setXfermode(null);
        canvas.restore();
        if (currentLayer != null) {
            // Drawn after restore and without the xfermode, so the selected layer's own decoration
            // sits on top and is not clipped to the card.
            currentLayer.draw(canvas);
        }
        Log.d("Hand=EditView::", "onDraw: totalTime: " + (System.currentTimeMillis() - start));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN fixes the mode for the whole gesture: a touch inside the layer body means
        // TRANSLATE, on the rotate handle means ROTATE, and anywhere else leaves the mode
        // unchanged (NONE after the previous ACTION_UP or ACTION_CANCEL).
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            lastX = event.getX();
            lastY = event.getY();

            if (currentLayer != null) {
                // While a layer is selected, the view two levels up is told not to intercept, so a
                // surrounding scroll view does not take the gesture.
                getEditParent().requestDisallowInterceptTouchEvent(true);
                if (currentLayer.isTouchInSelect((int) downX, (int) downY)) {
                    editMode = EditMode.TRANSLATE;
                } else if (currentLayer.isTouchInRotate((int) downX, (int) downY)) {
                    editMode = EditMode.ROTATE;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 旋转贴纸
            if (editMode == EditMode.ROTATE && currentLayer != null) {
                // Rotation and scale are both measured around the layer centre, not around the
                // touch-down point.
                float[] centerPoint = currentLayer.getCenter();

                // 计算旋转角度
                float startAngle = (float) Math.toDegrees(
                        Math.atan2(lastY - centerPoint[1], lastX - centerPoint[0])
                );

                float endAngle = (float) Math.toDegrees(
                        Math.atan2(event.getY() - centerPoint[1], event.getX() - centerPoint[0])
                );

                // The angle delta is the change in the pointer's bearing from the centre, e.g.
                // centre (100,100), last (200,100) at 0°, now (100,200) at 90°, so the layer turns
                // 90°.
                rotateLayer(endAngle - startAngle,centerPoint[0],centerPoint[1]);
                // 缩放

                // 计算距离变化
                float lastDistance = (float) Math.sqrt(
                        Math.pow(lastX - centerPoint[0], 2) +
                                Math.pow(lastY - centerPoint[1], 2)
                );
                float currentDistance = (float) Math.sqrt(
                        Math.pow(event.getX() - centerPoint[0], 2) +
                                Math.pow(event.getY() - centerPoint[1], 2)
                );
                // Guards against dividing by zero when the previous point lay exactly on the
                // centre; e.g. distance 100 then 150 scales the layer by 1.5.
                if (lastDistance != 0) {
                    float scaleFactor = currentDistance / lastDistance;
                    currentLayer.scale(scaleFactor, centerPoint[0], centerPoint[1]);
                }
            }
            // 更新上一次的触摸点
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 重置编辑模式
            editMode = EditMode.NONE;
        }
        // Both detectors are called before the results are combined, so neither is skipped by
        // short-circuit evaluation.
        boolean rotated = rotateDetector.onTouchEvent(event);
        boolean handled = gestureHelper.onTouchEvent(event);
        handled = handled || rotated;
        Log.d("Hand=EditView::", "onTouchEvent: handle: " + handled);
        return handled;
    }

    public void resetHelper() {
        bitmapSource.clear();
    }


    public void addLayer(LayerData data, boolean selected) {
        if (data != null) {
            LayerHandle layer = null;
            if (data.getType() == ResourceType.Sticker) {
                layer = new OverlayItem(data, this, bitmapSource);
            } else if (data.getType() == ResourceType.Image) {
                layer = new ImageItem(data, this, bitmapSource);
            }
            if (layer != null) {
                // The selected flag is set before the layer is added and selected, so it reflects
                // the caller's request even though setCurrentLayer selects every new layer.
                layer.selected = selected;
                layers.add(layer);
                layer.loadBitmaps();
                setCurrentLayer(layer);
                // A new layer starts a new history, so layers waiting in the redo stack are
                // discarded.
                redoLayers.clear();
                notifyLayerDataChanged();
            }
        }
        Log.w("Hand=EditView::", "addData: 当前图层数: " + layers.size());
    }

    public void addLayerFromData(LayerData layerData) {
        addLayer(layerData, false);
    }

    public void setOnPaintLayerDataChange(OnPaintLayerDataChangeListener listener) {
        this.layerDataListener = listener;
    }

    public final void notifyLayerDataChanged() {
        if (layerDataListener != null) {
            // The layer count doubles as the number of undo steps available.
            layerDataListener.onLayerCountChanged(layers.size(), redoLayers.size());
        }
    }

    @Override
    public void onRotate(float angle) {
        if (editFragment != null && editFragment.getMenuSubView() != null) {
            editFragment.getMenuSubView().onRotate(angle);
        }
    }

    public interface OnPaintLayerDataChangeListener {
        void onLayerCountChanged(int undoCount, int redoCount);

        void onHasSelectionChanged(boolean hasSelection);
    }

    public void onSingleUp(float x, float y) {
        int ix = (int) x;
        // The tap's y is shifted by the scroll of the enclosing NestedScrollView to match layer
        // coordinates.
        int iy = (int) (y + getScrollOffset());
        Log.d("Hand=EditView::", "onSingleUp: x: " + ix + ", " + iy+", currentLayer: "+currentLayer+", "+layers.size());
        if (layers.isEmpty()) {
            return;
        }
        // With nothing selected, the topmost layer under the tap is selected; searching from the
        // end matches draw order.
        if (currentLayer == null) {
            for (int i = layers.size() - 1; i >= 0; i--) {
                LayerHandle item = layers.get(i);
                if (item.isTouchInSelect(ix, iy)) {
                    setCurrentLayer(item);
                    break;
                }
            }
            return;
        }
        // Delete, mirror and copy handles are checked before the body, so a handle that overlaps
        // the body takes priority.
        if (currentLayer.isTouchInDelete(ix, iy)) {
            deleteLayer();
        } else if (currentLayer.isTouchInImage(ix, iy)) {
            mirrorLayer();
        } else if (currentLayer.isTouchInCopy(ix, iy)) {
            copyLayer();
        } else {
            // Tapping the selected layer's body again deselects it; tapping elsewhere selects the
            // topmost layer hit, or deselects if none is.
            if (currentLayer.isTouchInSelect(ix, iy)) {
                setCurrentLayer(null);
            } else {
                boolean touch = false;
                for (int i = layers.size() - 1; i >= 0; i--) {
                    LayerHandle item = layers.get(i);
                    if (item.isTouchInSelect(ix, iy)) {
                        setCurrentLayer(item);
                        touch = true;
                        break;
                    }
                }
                if (!touch) {
                    setCurrentLayer(null);
                }
            }
        }
    }

    public int getScrollOffset() {
        if (getEditParent() instanceof NestedScrollView) {
            // Returns a non-zero offset only when the view two levels up is a NestedScrollView.
            return getEditParent().getScrollY();
        }
        return 0;
    }

    public ViewGroup getEditParent() {
        // Assumes the view has a parent and that parent has a ViewGroup parent.
        return (ViewGroup) getParent().getParent();
    }

    public LayerBean getLayerBean() {
        LayerBean newData = new LayerBean();
        if (layerBean != null) {
            // The stored bean itself is updated and returned, so the caller receives the same
            // instance passed to setData.
            newData = layerBean;
        }
        ArrayList<LayerData> temp = new ArrayList<>();
        for (LayerHandle layer : layers) {
            // Layer data is collected in draw order, bottom first.
            temp.add(layer.commitLayerData());
        }
        newData.setData(temp);
        return newData;
    }

    public void redoLayer() {
        if (!redoLayers.isEmpty()) {
            LayerHandle layer = redoLayers.get(redoLayers.size() - 1);
            // The restored layer goes back on top, whatever its index was before it was undone.
            layers.add(layer);
            redoLayers.remove(redoLayers.size() - 1);
            invalidate();
            notifyLayerDataChanged();
            setCurrentLayer(null);
        }
    }

    public void undoLayer() {
        if (!layers.isEmpty()) {
            LayerHandle last = layers.get(layers.size() - 1);
            // When the redo stack already holds 30 layers, a toast is shown and nothing is undone.
            if (redoLayers.size() >= 30) {
                ToastUtils.showShort("最多撤销30步");
            } else {
                // Undo moves the topmost layer in list order to the redo stack, which after
                // reordering may not be the most recently added one.
                redoLayers.add(last);
                layers.remove(layers.size() - 1);
                invalidate();
                notifyLayerDataChanged();
                setCurrentLayer(null);
            }
        }
    }


    public void copyLayer() {
        Log.w("Hand=EditView::", "copyLayer: " + currentLayer);
        if (currentLayer != null) {
            // The current layer's state is committed first so the copy takes its latest transform;
            // addLayer then selects the copy.
            LayerData layerData = currentLayer.commitLayerData();
            if (layerData != null) {
                addLayer(layerData.copy(), true);
            }
        }
    }

    public void mirrorLayer() {
        Log.w("Hand=EditView::", "mirrorLayer: 镜像");
        if (currentLayer != null) {
            currentLayer.flip();
        }
    }

    public final void rotateLayer(float angle, float pivotX, float pivotY) {
        if (currentLayer != null) {
            currentLayer.rotate(angle, pivotX, pivotY);
        }
    }

    public void deleteLayer() {
        Log.w("Hand=EditView::", "deleteLayer: 删除图层，" + layers.size());
        if (currentLayer != null) {
            // A deleted layer is not placed on the redo stack, so redoLayer cannot bring it back.
            boolean removed = layers.remove(currentLayer);
            setCurrentLayer(null);
            invalidate();
            notifyLayerDataChanged();
            Log.w("Hand=EditView::", "deleteLayer: 还剩图层数量: " + layers.size() + "， removeResult: " + removed);
        }
    }

    public void arrangeLayer(int viewId) {
        Log.w("Hand=EditView::", "bottomLayer: " + viewId);
        if (currentLayer != null) {
            int index = layers.indexOf(currentLayer);
            if (index < 0) {
                return;
            }
            // Moves are swaps, not shifts: with [A,B,C,D] and B selected, top gives [A,D,C,B], so
            // D takes B's old slot.
            if (viewId == R.id.top && index != layers.size() - 1) {
                // 置顶
                Log.d("Hand=EditView::", "operationLayer: 置顶");
                Collections.swap(layers, index, layers.size() - 1);
            } else if (viewId == R.id.bottom && index != 0) {
                // 置底
                Log.d("Hand=EditView::", "operationLayer: 置底");
                Collections.swap(layers, index, 0);
            } else if (viewId == R.id.down && index > 0) {
                // 下一层
                Log.d("Hand=EditView::", "operationLayer: 下一层");
                Collections.swap(layers, index, index - 1);
            } else if (viewId == R.id.up && index < layers.size() - 1) {
                // 上一层
                Log.d("Hand=EditView::", "operationLayer: 上一层");
                Collections.swap(layers, index, index + 1);
            }
            // The layer count does not change, so no data-change notification is sent.
            invalidate();
        }
    }

    public void setEditFragment(EditFragment fragment) {
        editFragment = fragment;
    }

    public final void setMenuType(int type) {
        if (editFragment != null && editFragment.getMenuView() != null) {
            editFragment.getMenuView().setType(type);
        }
    }

    public final void onConfirmClick() {
        Log.w("Hand=EditView::", "onConfirmClick: ");
        // Clears the mode so a gesture in progress does not keep acting on the layer.
        editMode = EditMode.NONE;
        setCurrentLayer(null);
    }

    public final void initMenuListener() {
        if (editFragment != null && editFragment.getMenuView() != null) {
            editFragment.getMenuView().setOnMenuPaintChangeListener(new MenuView.OnMenuPaintChangeListener() {
                @Override
                public void onClear() {

                }

                @Override
                public void onFontSizeChanged(int startFontSize) {

                }

                @Override
                public void onColorChanged(int lastSelectColor) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    onConfirmClick();
                }
            });
        }
    }
}
