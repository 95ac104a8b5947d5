/*
 * A bottom-sheet colour picker overlay. It dims the whole view with translucent black and slides
 * up a white panel with rounded top corners that holds the inflated picker. One offset, controlY,
 * runs from 0 (fully shown) to bottomViewHeight (hidden). show and hide animate that offset, and
 * setControlY turns it into the panel and end view translations and the dim strength that onDraw
 * paints. onTouchEvent drags the offset with the active finger and chooses show or hide on
 * release, from fling speed or distance moved.
 */
package com.gardetia.nuan.edit.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.view.colorpicker.view.ColorPickerView;

import java.lang.ref.WeakReference;

import core.anim.transition.listener.AnimationCallback;
import core.anim.transition.AnimatorUtils;
import core.anim.transition.AnimatorController;
import core.anim.transition.config.TransitionItem;
import core.anim.transition.state.ViewAnimator;
import core.anim.transition.property.ViewProperty;
import core.anim.transition.TransitionHelper;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.lib.common.util.ViewUtils;

/**
 * 底部拉手色盘
 */
public class ColorPickerBottomView extends ConstraintLayout {

    public View bottomView;
    public View dragView;//中间可拉动区域

    public RectF bottomRect;//高度为bottomHeight的，距离底部为0的区域
    public RectF dragBounds;

    public AnimatorController animator;

    /**
     * Per-gesture drag state: dragStartY is controlY at ACTION_DOWN, dragDelta sums finger
     * movement since then, and targetY is their sum after resistance and capping, which the
     * release logic reads.
     */
    public float dragStartY;
    public float dragDelta;
    public float targetY;

    public VelocityTracker velocityTracker;
    /**
     * Pointer driving the drag; -1 after ACTION_UP or ACTION_CANCEL, so ACTION_MOVE is ignored
     * until a new pointer goes down.
     */
    public int activePointerId;
    /**
     * Active pointer's position at the previous event, so each ACTION_MOVE adds only the step
     * since then.
     */
    public PointF lastTouch;
    public boolean touchInside;//本次触摸点是否在底部区域内
    /**
     * Panel offset from its open position: 0 is fully shown, bottomViewHeight is hidden, and it
     * goes negative while rubber-banding upward.
     */
    public float controlY;
    public int shadowAlpha;

    /**
     * Eight radii as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
     * two top corners of the drawn panel are rounded.
     */
    public float[] cornerRadii;
    public float bottomViewHeight;
    /**
     * Pull distance at which rubberBand stops adding resistance; set to the screen height.
     */
    public float maxOverscroll;

    public Path path;
    public Paint paint;

    private float getControlY() {
        return controlY;
    }

    private void setControlY(float controlY) {
        this.controlY = controlY;
        // Dim follows how far the panel is open: a 600px panel at controlY 300 gives shadowPct 0.5
        // and alpha 38. Beyond bottomViewHeight the pct goes negative and is clamped to 0, and a
        // negative offset pushes it above 0.3.
        float shadowPct = 1f - controlY / bottomViewHeight;
        shadowAlpha = toShadowAlpha(.3f * shadowPct);
        bottomView.setTranslationY(controlY);
        // Inside 0..bottomViewHeight the end view stays put; outside that range it moves with the
        // panel, e.g. controlY -20 with a 600px panel gives 580 - endOffset.
        float endViewY=controlY>bottomViewHeight||controlY<0f?controlY + bottomViewHeight - endOffset: bottomViewHeight;
        endView.setTranslationY(endViewY);
        // Redraw so onDraw picks up the new shadow alpha and the panel top.
        invalidate();
    }

    public TransitionItem animConfig= new TransitionItem();
    public int endOffset;
    public boolean expanded=false;//标识底部拉手视图展开
    public DismissListener listener;

    public void show() {
        // Set before animating so DismissListener does not hide the view during this animation and
        // onTouchEvent handles touches again.
        expanded=true;
        setVisibility(VISIBLE);
        animator.animateTo("controlY",0f,animConfig);
        setClickable(true);
        endView.setBackgroundColor(Color.WHITE);
    }

    public boolean isExpanded(){
        return expanded;
    }

    //返回仅带透明度的黑色
    public final int toShadowAlpha(float alpha){
        // Shift by 24 to put the alpha byte over black. For example, 0.3 gives (int) 76.5 = 76,
        // which is 0x4C000000.
        return Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
    }

    public View endView;

    public  ColorPickerBottomView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ColorPickerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Starts the offset at the hidden position so the first show slides up from below. It needs
     * bottomViewHeight, so initView loads that dimension first.
     */
    public final void initAnimator() {
        animator= AnimatorUtils.animatorOf(this);
        listener=new DismissListener(this);
        animConfig.setCallback(listener);
        animator.setValue("controlY", bottomViewHeight);
    }

    public boolean scaled=false;
    public final Rect dragRect=new Rect();
    private final int[] windowLocation=new int[2];

    /**
     * Handle feedback: on ACTION_DOWN the touch is tested against dragView's visible rect grown by
     * twice its width and height on each side, so a 40x8 handle becomes a 200x40 target. On a hit
     * the handle scales to 1.5x, and ACTION_UP or ACTION_CANCEL of that gesture scales it back.
     */
    public final void onDragTouch(MotionEvent event) {
        //手指放上去的时候
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN&&dragView!=null) {
            //判断当前触摸点是否触摸到上下拉动区域
            dragView.getGlobalVisibleRect(dragRect);
            //扩展拉动区域的大小
            dragRect.inset(-dragView.getWidth() *2, -dragView.getHeight() *2);
            //判断当前点击点是否在拉动区域内（触摸点换算到同一窗口坐标）
            getLocationInWindow(windowLocation);
            // Touch coordinates are local to this view, so this view's window offset is added
            // before comparing them with the global rect.
            scaled=dragRect.contains((int) event.getX() + windowLocation[0], (int) event.getY() + windowLocation[1]);
            if (scaled){
                //当触摸到拉动区域时，放大拉动区域
                Log.d("ColorPickerView::", "onDragTouchChange: 放大");
                ViewUtils.trackClick(this);
                ViewAnimator animTo = new ViewAnimator("scale");
                animTo.setValue(ViewProperty.SCALE, 1.5f);
                TransitionHelper.createTransition(dragView).build().play(animTo, new TransitionItem());

            }
        }
        if (scaled) {
            //放开手指时
            if(event.getActionMasked()==MotionEvent.ACTION_UP||event.getActionMasked()==MotionEvent.ACTION_CANCEL){
                Log.d("ColorPickerView::", "onDragTouchChange: 恢复到原始状态");
                ViewAnimator animTo = new ViewAnimator("normal");
                animTo.setValue(ViewProperty.SCALE, 1.0f);
                TransitionHelper.createTransition(dragView).build().play(animTo, new TransitionItem());
            }
        }
    }

    /**
     * bottomViewHeight must be loaded before initAnimator reads it, and initPaint must run before
     * any draw; the view then starts GONE until show.
     */
    public final void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_color_picker,this);
        setFocusable(true);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);

        bottomView=findViewById(R.id.bottom_view);
        dragView=findViewById(R.id.drag_view);
        endView=findViewById(R.id.view_end);
        colorPicker=findViewById(R.id.picker_view);
        float bottomViewRadius= SizeUtils.dp2px(15f);
        cornerRadii=new float[]{bottomViewRadius,bottomViewRadius,bottomViewRadius,bottomViewRadius,0f,0f,0f,0f};
        bottomViewHeight= getResources().getDimension(R.dimen.hand_color_picker_bottom_view_height);
        initPaint();
        initAnimator();
        setVisibility(GONE);
        maxOverscroll=ScreenUtils.getScreenHeight();
        lastTouch=new PointF();
    }

    /**
     * The tracker is obtained on attach and recycled on detach; onTouchEvent uses it without a
     * null check.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 获取速度追踪器
        velocityTracker = VelocityTracker.obtain();
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(velocityTracker!=null){
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker=null;
        }
        // Also drops the dismiss listener and cancels every animation on this view.
        if(animator!=null&&listener!=null){
            animator.removeListener(listener);
        }
        AnimatorUtils.cancelAll(this);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // The panel top follows bottomView's translation, so the drawn background moves with it;
        // dragBounds comes from onSizeChanged.
        float top=getHeight()-bottomViewHeight+ bottomView.getTranslationY();
        dragBounds.set(0,top, getWidth(), getHeight());
        //画圆角
        path.addRoundRect(dragBounds,cornerRadii, Path.Direction.CW);
        //保存画布
        int count= canvas.saveLayer(0,0,getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG);
        // Inside the saved layer the whole view is dimmed first, then the rounded panel is painted
        // opaque white over the dim.
        paint.setColor(shadowAlpha);
        //画阴影
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);
        paint.setColor(Color.WHITE);
        //画底部圆角矩形
        canvas.drawPath(path,paint);
        //恢复画布
        canvas.restoreToCount(count);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The panel area at its open position; translation does not move it, so touch hit tests
        // always use this fixed area.
        bottomRect=new RectF(0,h-bottomViewHeight,w,h);
        dragBounds=new RectF(bottomRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While collapsed every event is consumed, so touches do not reach views underneath.
        if (!expanded){
            return true;
        }

        onDragTouch(event);

        int pointerIndex = event.getActionIndex();

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 开始检测新的手势
            velocityTracker.clear();
            PointF touchPoint=new PointF(event.getX(),event.getY());
            // Only a gesture starting inside the open panel area drags; one starting on the dim
            // area can only dismiss on release.
            touchInside=bottomRect.contains(touchPoint.x, touchPoint.y);
            dragDelta = 0f;
            if (touchInside){
                // Resets the animator's controlY to the present value so the drag continues from
                // where the panel is now.
                animator.setValue("controlY",controlY,animConfig);
                dragStartY=controlY;
                targetY=controlY;
                activePointerId = 0;
                lastTouch.set(event.getX(), event.getY());
            }
        }else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // 当新增一个触点时（例如用户或拇指放在屏幕上），使其成为活动触点，并跟踪它
            activePointerId = event.getPointerId(pointerIndex);
            // Taking the new finger's position keeps the next move from jumping by the distance
            // between fingers.
            lastTouch.set(event.getX(pointerIndex), event.getY(pointerIndex));

        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // 手指移动时，更新底部视图的位置
            if (activePointerId == -1) return true;

            if (touchInside){
                int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) return true;
                velocityTracker.addMovement(event);
                float dy=(event.getY(activePointerIndex)-lastTouch.y);
                dragDelta+=dy;
                // A raw target above the open position goes through rubberBand: with maxOverscroll
                // 2000, a -50 pull becomes about -16.
                targetY = dragStartY + dragDelta;
                // 如果拉动超出顶部，则使用 rubberBand 以提供阻力的感觉
                if (targetY < 0) targetY = rubberBand(targetY);
                // Downward drag stops at the hidden position.
                targetY=Math.min(targetY,bottomViewHeight);
                animator.setValue("controlY",targetY,animConfig);
                lastTouch.set(event.getX(activePointerIndex), event.getY(activePointerIndex));
            }


        }  else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // 如果活动触点抬起，请选择新的活动触点
            if (activePointerId == event.getPointerId(pointerIndex)) {
                // The replacement is the other of the first two pointers: index 1 if index 0
                // lifted, otherwise index 0.
                int newActivePointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId=  event.getPointerId(newActivePointerIndex);
                lastTouch.set(event.getX(newActivePointerIndex), event.getY(newActivePointerIndex));
            }

        }   else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {

            // 触摸结束，不再追踪触点
            activePointerId = -1;

            if (touchInside){
                //计算当前速度，像素/秒
                velocityTracker.computeCurrentVelocity(1000);
                //纵向速度，像素/秒
                float velocityY = velocityTracker.getYVelocity();
                //纵向速度不小于2000，关闭
                if (velocityY>=2000) {
                   // Positive Y velocity is downward, so a downward fling of at least 2000 px/s
                   // hides from any position.
                   hide();
                }  else {//其他情况
                    if (targetY <= 1f) {//接近展开位置，回弹到展开位置
                        // Within 1px of open, only settle to 0 and return; the tracker is cleared
                        // by the next ACTION_DOWN.
                        animator.animateTo("controlY", 0,animConfig);
                        return true;
                   } else if (targetY<=bottomViewHeight*.5f){//拉动不超过一半，恢复展开
                        // Release at up to half the height reopens: with a 600px panel, 300 shows
                        // and 301 hides.
                        show();
                  }else {
                        hide();
                   }
                }
            }else if (!bottomRect.contains(event.getX(), event.getY())){
                // A gesture that began and ended outside the panel area dismisses, so a tap on the
                // dim closes the picker.
                hide();
            }
            velocityTracker.clear();
        }
        return true;

    }

    public void hide() {
        // Cleared before animating so DismissListener can hide the view near the bottom, and later
        // touches are ignored.
        setClickable(false);
        expanded=false;
        animator.animateTo("controlY", bottomViewHeight,animConfig);
    }

    //RUBBERBAND 效果
    public final float rubberBand(float targetY) {
        // f is the pull as a fraction of maxOverscroll, capped at 1. f³/3 - f² + f has slope
        // (1-f)², so it flattens as f grows and reaches 1/3 at f = 1, which limits upward travel
        // to maxOverscroll/9.
        float f = Math.min(-targetY / maxOverscroll, 1);
        return (-(f * f * f / 3 - f * f + f) * maxOverscroll) / 3;
    }

    public final void initPaint() {
        path=new Path();
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public static class DismissListener extends AnimationCallback {

        /**
         * Weak reference, so this callback held by animConfig does not keep the view alive; once
         * the view is collected, updates do nothing.
         */
        public WeakReference<ColorPickerBottomView> viewRef;

        public DismissListener(ColorPickerBottomView pickerView) {
            this.viewRef = new WeakReference<>(pickerView);
        }

        @Override
        public void onUpdate(Object target, String property, float factor) {
            super.onUpdate(target, property, factor);
            ColorPickerBottomView pickerView = viewRef.get();
            if (pickerView != null && pickerView.getContext() != null) {
                // While hiding, once factor reaches bottomViewHeight minus 100 (500 for a 600px
                // panel), the controlY animation is cancelled and the view set GONE.
                if (!pickerView.expanded && factor >= pickerView.bottomViewHeight - 100) {
                    pickerView.animator.cancel("controlY");
                    pickerView.setVisibility(GONE);
                }
            }
        }
    }
    //颜色选择器
    public ColorPickerView colorPicker;

    /**
     * 设置当前选中的颜色，如果传入的颜色没有透明度，那么会附上透明度
     */
    public void setColor(int color){
        // Zero alpha, such as 0x00FF0000 from a bare RGB value, becomes opaque 0xFFFF0000; any
        // other alpha is kept, so a fully transparent colour cannot be set here.
        if (colorPicker!=null){
            int alpha=Color.alpha(color);
            Log.d("ColorPickerView::", "setColor: "+alpha);
            if (alpha==0){
                colorPicker.setColor(ColorUtils.setAlphaComponent(color,255));
            }else {
                colorPicker.setColor(color);
            }
        }
    }

    /**
     * Forwards to the embedded picker; does nothing when the layout has no picker view.
     */
    public void setOnColorChangeListener(ColorPickerView.OnColorChangeListener changeListener){
        if (colorPicker!=null){
            colorPicker.setOnColorChangedListener(changeListener);
        }
    }
}
