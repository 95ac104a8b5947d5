/*
 * Builds a bottom sub-menu that shows a row of icon-and-title items for a numeric type, and can
 * swap that row for a degree slider. selectType acts as a toggle: it expands and rebuilds the row
 * when the container is gone or a different type is asked for, and it collapses the row when the
 * current type is picked again. setType fills the row from getCurrentData, which builds each
 * type's item list once and caches it in typeData. Clicking the item whose id is custom replaces
 * the row with a seek bar from 0 to 360. onRotate pushes outside rotation into that bar, and user
 * drags reach SeekChangeListener only while isTracking is set.
 */
package com.gardetia.nuan.edit.view.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.duoduo.guka.nn.R;

import java.util.ArrayList;
import java.util.List;

import common.ui.edit.view.menu.bean.MenuItem;
import core.anim.transition.ViewAnimations;
import core.anim.transition.ExpandAnimator;
import com.blankj.utilcode.util.SizeUtils;
import app.lib.common.util.ViewUtils;

/**
 * 底部sub菜单
 */
public class MenuSubView extends ConstraintLayout {

    /**
     * The value -1 means no type has been applied yet; init moves it to 0 through setType.
     */
    public int mCurrentType = -1;
    public LinearLayout container;
    /**
     * Last angle received by onRotate, kept in degrees with negatives shifted by 360; it seeds the
     * slider when the custom item opens it.
     */
    public float rotation;
    public TextView degreeText;
    public AppCompatSeekBar seekBar;
    public ItemClickListener itemClickListener;
    public SeekChangeListener seekChangeListener;
    /**
     * Item lists keyed by type; getCurrentData only ever fills keys 0 and 1.
     */
    public final SparseArray<List<MenuItem>> typeData = new SparseArray<>(3);
    /**
     * The int cast truncates, so a 200 px dimension gives 240 here.
     */
    public int subMenuWidth = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; it gates listener calls and stops
     * onRotate from moving the bar mid-drag.
     */
    public boolean isTracking = false;


    public MenuSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Rows for type 0 are built before the expander is set to its hidden state, so the menu starts
     * collapsed with its content already in place.
     */
    public final void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_bottom_sub_menu, this);
        subMenuWidth = (int) (getResources().getDimensionPixelOffset(R.dimen.hand_bottom_sub_menu_width) * 1.2);
        container = findViewById(R.id.ll_parent);
        setType(0);
        ExpandAnimator animator = ViewAnimations.with(container).expander();
        animator.setup(0, subMenuWidth, ExpandAnimator.State.HIDE);
        animator.apply();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSeekChangeListener(SeekChangeListener seekChangeListener) {
        this.seekChangeListener = seekChangeListener;
    }

    /**
     * A non-empty cached list is returned as is. Otherwise the fixed list for type 0 or 1 is built
     * and cached. Any other type returns whatever is stored, possibly null, which setType treats
     * as nothing to show.
     */
    public List<MenuItem> getCurrentData() {
        List<MenuItem> sub = typeData.get(mCurrentType);
        if (sub != null && sub.size() > 0) {
            return sub;
        }
        if (mCurrentType == 0) {
            List<MenuItem> data = new ArrayList<>();
            data.add(new MenuItem(R.id.top, "置顶", R.mipmap.icon_menu_top));
            data.add(new MenuItem(R.id.up, "上一层", R.mipmap.icon_menu_up));
            data.add(new MenuItem(R.id.down, "下一层", R.mipmap.icon_menu_down));
            data.add(new MenuItem(R.id.bottom, "置底", R.mipmap.icon_menu_bottom));
            typeData.put(mCurrentType, data);
        } else if (mCurrentType == 1) {
            List<MenuItem> data = new ArrayList<>();
            data.add(new MenuItem(R.id.horizontal, "水平", R.mipmap.icon_menu_horizontal));
            data.add(new MenuItem(R.id.vertical, "垂直", R.mipmap.icon_menu_vertical));
            data.add(new MenuItem(R.id.right, "右45°", R.mipmap.icon_menu_right));
            data.add(new MenuItem(R.id.custom, "自定义", R.mipmap.icon_menu_custom));
            typeData.put(mCurrentType, data);
        }
        return typeData.get(mCurrentType);
    }

    public void selectType(int type) {
        if (this.container.getVisibility() == View.GONE) {
            showType(type);
        } else {
            if (type == mCurrentType) {
                hide();
            } else {
                showType(type);
            }
        }
    }

    /**
     * Changes only the container's pixel width through its layout params.
     */
    public final void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        container.setLayoutParams(layoutParams);
    }

    public void showType(int type) {
        ViewAnimations.with(container).expander().show();
        setType(type);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setType(int type) {
        Log.d("MenuSubView::", "setType: type: " + type + ", mCurrentType: " + mCurrentType);
        mCurrentType = type;
        List<MenuItem> data = getCurrentData();
        if (data == null || data.isEmpty()) return;
        // Restores the normal width, which the custom slider may have changed.
        setWidth(getResources().getDimensionPixelOffset(R.dimen.hand_bottom_sub_menu_width));
        container.removeAllViews();
        for (int position = 0; position < data.size(); position++) {
            MenuItem item = data.get(position);
            LinearLayout parent = (LinearLayout) inflate(getContext(), R.layout.layout_bottom_sub_menu_item, null);
            // Zero width with weight 1 splits the row equally, so four items each take a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView content = parent.findViewById(R.id.tv_content);
            ImageView icon = parent.findViewById(R.id.iv_icon);
            content.setText(item.getTitle());
            icon.setImageResource(item.getIconRes());
            layoutParams.weight = 1;
            container.addView(parent, layoutParams);
            // Posted so the effect runs after the row has been added to the container.
            parent.post(() -> ViewUtils.applyClickEffect(icon));
            // Copies the loop index into an effectively final local that the lambda can capture.
            int index = position;
            parent.setOnClickListener(view -> onItemClicked(parent, index, item, view));
        }
    }

    /**
     * The listener, if set, hears about every item. The custom item also replaces the rows with
     * the slider until the next setType.
     */
    private void onItemClicked(LinearLayout row, int position, MenuItem item, View view) {
        if (itemClickListener != null) {
            ViewUtils.trackClick(row);
            itemClickListener.onItemClick(position, item.getId(), row);
        }
        if (item.getId() == R.id.custom) {
            setWidth(getResources().getDimensionPixelOffset(R.dimen.hand_bottom_sub_menu_degree_width));
            container.removeAllViews();
            LinearLayout parent = (LinearLayout) inflate(getContext(), R.layout.layout_bottom_sub_menu_degree_custom_item, null);
            seekBar = parent.findViewById(R.id.seek_bar);
            degreeText = parent.findViewById(R.id.tv_custom_degree);
            seekBar.setMax(360);
            // 10 dp of vertical slack above and below the bar still counts as a hit.
            int offset = SizeUtils.dp2px(10.0F);
            parent.setOnTouchListener((v, event) -> forwardTouchToSeekBar(offset, v, event)); // Forwards drag event to seek bar
            // Truncates the stored angle, so 45.7 starts the bar at 45.
            seekBar.setProgress((int) rotation);
            degreeText.setText((int) rotation + "°");
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    degreeText.setText(progress + "°");
                    // Progress set by onRotate does not reach the listener, because isTracking is
                    // false then.
                    if (seekChangeListener != null && isTracking) {
                        seekChangeListener.onSeekChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isTracking = false;
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(parent, layoutParams);
        }
    }

    /**
     * Touches on the whole slider row are passed to the seek bar when Y falls inside the bar's hit
     * rect widened by offset. Y is pinned to the bar's centre, and X is shifted into the bar's
     * space and clamped. With left 40 and width 300, a touch at 20 becomes 0 and a touch at 400
     * becomes 300. Outside that band, false leaves the event unhandled.
     */
    private boolean forwardTouchToSeekBar(int offset, View v, MotionEvent event) {
        Rect seekBarHitRect = new Rect();
        seekBar.getHitRect(seekBarHitRect);
        if (event.getY() >= seekBarHitRect.top - offset && event.getY() <= seekBarHitRect.bottom + offset) {
            float y = seekBarHitRect.top + seekBarHitRect.height() / 2f;
            float x = event.getX() - seekBarHitRect.left;
            if (x < 0) {
                x = 0;
            } else if (x > seekBarHitRect.width()) {
                x = seekBarHitRect.width();
            }
            // Keeps the original times and action so that down, move and up map onto the bar
            // unchanged.
            MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
            return seekBar.onTouchEvent(newEvent);
        }
        return false;
    }

    /**
     * Only a single 360 is added, so -90 is stored as 270.
     */
    public void onRotate(float rotation) {
        Log.d("MenuSubView::", "onRotate: " + rotation);
        if (rotation < 0) {
            this.rotation = rotation + 360;
        } else {
            this.rotation = rotation;
        }
        if (container != null && container.getVisibility() == VISIBLE) {
            // The bar is only updated while the custom slider is in the container and the user is
            // not dragging it.
            if (container.findViewById(R.id.seek_bar) != null && !isTracking) {
                if (seekBar != null && degreeText != null) {
                    seekBar.setProgress((int) this.rotation);
                    degreeText.setText((int) this.rotation + "°");
                }
            }
        }
    }

    /**
     * mCurrentType is kept, so the next selectType for the same type shows it again.
     */
    public void hide() {
        ViewAnimations.with(container).expander().hide();
    }

    /**
     * Receives the row position, the item id and the clicked row.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int id, View root);
    }

    /**
     * Receives slider progress from 0 to 360 during user drags.
     */
    public interface SeekChangeListener {
        void onSeekChanged(int progress);
    }
}
