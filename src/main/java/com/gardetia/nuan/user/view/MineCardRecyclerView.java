/*
 * Shows the user's hand cards as a horizontal, snapping carousel that always ends with a create
 * card, enlarges the snapped card and reports which saved card is in view. setData copies the
 * list, appends the create entry and submits it through the adapter's diff callback, then
 * schedules the snapped card to be enlarged. A touch down shrinks the snapped card to normal size.
 * When scrolling goes idle, the scroll listener reports the first fully visible saved card to the
 * listener and grows the snapped card again; a release with no scroll only grows it. Taps on a
 * card's image or create area open the editor for that card's UUID or the shape chooser.
 */
package com.gardetia.nuan.user.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.fragment.ChooseShapeCardFragment;
import com.gardetia.nuan.home.fragment.EditFragment;
import com.gardetia.nuan.user.bean.HandBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import core.anim.transition.TransitionHelper;
import core.anim.transition.config.TransitionItem;
import core.anim.transition.property.ViewProperty;
import core.anim.transition.state.ViewAnimator;
import app.module.main.common.config.AppConfig;
import app.module.main.common.config.AppStorage;
import app.lib.common.router.AppRouter;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ImageUtils;

/**
 * 我的卡片 Recycler View
 */
public class MineCardRecyclerView extends RecyclerView {

    /**
     * RecyclerView 卡片适配器抽象
     */
    public HandCardAdapter adapter;

    /**
     * 横向滑动吸附的 SnapHelper , 滑动吸附时 , 获取到对应的 item position
     */
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();

    /**
     * {@link #updateCenteredBean()} 方法中更新滑动到中间的(吸附的) {@link HandBean} 数据
     */
    public OnItemSelectChangeListener onItemSelectChangeListener;

    /**
     * Only the constructors that take attributes exist, so the view is built from a layout or with
     * an explicit AttributeSet.
     */
    public MineCardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The snap helper is attached before initView installs the layout manager and adapter, so
        // each later findSnapView call checks for a null layout manager first.
        snapHelper.attachToRecyclerView(this);
        initView();
    }

    /**
     * 点击回调
     *
     * @param adapter  点击的 adapter
     * @param view     item view
     * @param position item's position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up by position in this view's adapter data, which is the list setData
        // submitted, so the last position is the appended create card.
        final List<HandBean> data = this.adapter.getData();
        final HandBean item = data.get(position);
        // The create card opens the shape chooser and any other card opens the editor; both
        // branches record this screen in AppConfig.sourcePage before starting the page.
        if (item.isCreate()) {
            AppConfig.sourcePage = "MineCardFragment";
            AppRouter.startActivity(getContext(), new ChooseShapeCardFragment(), null);
        } else {
            AppConfig.sourcePage = "MineCardFragment";
            AppRouter.startActivity(getContext(), new EditFragment(), intent -> {
                intent.putExtra("edit_uuid", item.getUUID()); // 指定 UUID
                return null;
            });
        }
    }

    /**
     * Static accessor for the adapter, used by the item decoration in initView to read the current
     * list size.
     */
    public static HandCardAdapter getCardAdapter(MineCardRecyclerView view) {
        return view.adapter;
    }

    /**
     * Static entry to scaleSnapView, used by the scroll listener in initView when scrolling goes
     * idle.
     */
    public static void callScaleSnapView(MineCardRecyclerView view) {
        view.scaleSnapView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            Log.w("Hand=CardRecycler::", "dispatchTouchEvent: down");
            // Without a layout manager the snap helper cannot find a view, so the event is passed
            // on with no scaling.
            if (getLayoutManager() == null) return super.dispatchTouchEvent(ev);
            // For a LinearSnapHelper this is the child closest to the center, or null when no
            // child is laid out.
            final View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                Log.e("Hand=CardRecycler::", "dispatchTouchEvent: position"
                        + ": " + getLayoutManager().getPosition(snapView)
                        + ", " + getChildAdapterPosition(snapView)
                        + ", " + getChildLayoutPosition(snapView));

                // On touch down the snapped card shrinks back to scale 1. scaleSnapView grows it
                // to 1.15 again once scrolling goes idle, or on release when nothing scrolled.
                ViewAnimator scaleSmallAnimator = new ViewAnimator("scaleSmall");
                scaleSmallAnimator.setValue(ViewProperty.SCALE_X, 1f);
                scaleSmallAnimator.setValue(ViewProperty.SCALE_Y, 1f);
                TransitionItem item = new TransitionItem();
                TransitionHelper.createTransition(snapView).build().play(scaleSmallAnimator, item);
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            Log.w("Hand=CardRecycler::", "dispatchTouchEvent: up");
            if (getLayoutManager() == null) return super.dispatchTouchEvent(ev);
            // If the gesture caused a scroll or fling, the state is not idle here and the scroll
            // listener enlarges the card once it settles. A tap or a release with no movement is
            // idle, so the card grows back right away.
            if (getScrollState() == SCROLL_STATE_IDLE) {
                scaleSnapView();
            }
            final View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                Log.e("Hand=CardRecycler::", "dispatchTouchEvent: position"
                        + ": " + getLayoutManager().getPosition(snapView)
                        + ", " + getChildAdapterPosition(snapView)
                        + ", " + getChildLayoutPosition(snapView));
            }
        }
        // Every event still reaches super, so scrolling, snapping and child clicks work as usual;
        // the scaling is only a side effect.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滑动后自动计算更新选中的 HandBean
     */
    public void updateCenteredBean() {
        // Selection uses the first completely visible item, not the snap view. Example: with two
        // saved cards the data is [A, B, create]; position 1 gives B, position 2 is the create
        // card and gives null, and -1 (no child fully visible) also gives null.
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final int firstCompletelyVisibleItemPosition =
                    ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            Log.w("Hand=CardRecycler::", "onScrollStateChanged: firstCompletelyVisibleItemPosition: "
                    + firstCompletelyVisibleItemPosition);
            if (firstCompletelyVisibleItemPosition < 0
                    || firstCompletelyVisibleItemPosition >= adapter.getData().size()) {
                updateCurrentHandBean(null);
            } else {
                final HandBean item = adapter.getData()
                        .get(firstCompletelyVisibleItemPosition);
                if (item.isCreate()) {
                    updateCurrentHandBean(null);
                } else {
                    updateCurrentHandBean(item);
                }
            }
        }
    }

    /**
     * Passes the bean, or null when no saved card is selected, to the listener if one is set;
     * without a listener the value is only logged.
     */
    public final void updateCurrentHandBean(@Nullable HandBean handBean) {
        Log.d("Hand=CardRecycler::", "updateCurrentHandBean: " + handBean);
        final OnItemSelectChangeListener changeListener = onItemSelectChangeListener;
        if (changeListener != null) {
            changeListener.onBeanSelected(handBean);
        }
    }

    /**
     * 初始化 view
     */
    public final void initView() {
        // Horizontal and not reversed, so adapter position 0 is the leftmost card.
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        // Starts empty; setData supplies the list later.
        adapter = new HandCardAdapter(Collections.emptyList());
        setAdapter(adapter);
        // Item identity is the UUID. A change is dispatched only when the UUID, the title or the
        // update time differs, so changes to other fields leave the bound holder as it is.
        adapter.setDiffCallback(new DiffUtil.ItemCallback<HandBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull HandBean oldItem, @NonNull HandBean newItem) {
                return TextUtils.equals(oldItem.getUUID(), newItem.getUUID());
            }

            @Override
            public boolean areContentsTheSame(@NonNull HandBean oldItem, @NonNull HandBean newItem) {
                return TextUtils.equals(oldItem.getUUID(), newItem.getUUID())
                        && TextUtils.equals(oldItem.getTitle(), newItem.getTitle())
                        && newItem.getUpdateTime() == oldItem.getUpdateTime();
            }
        });

        // 首尾留出 (屏幕宽度 - item 宽度) / 3 的空间 , 分割不能设置为负数 , 使用 outRect 的偏移实现
        final int itemWidth = getResources()
                .getDimensionPixelOffset(R.dimen.hand_mine_card_item_width);
        // Example: with a screen width of 1080 px and an item width of 600 px, the first card gets
        // 160 px on its left and the last card 160 px on its right. Cards in between get 20 dp on
        // the right and no left offset, and every card gets 20 dp on top.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);

                final int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    // 头一个 , 设置左边较大的空间
                    outRect.left = (AppConfig.screenWidth - itemWidth) / 3;
                }
                // The size is read at layout time, so once setData has appended the create card,
                // that card gets the large right offset.
                if (childAdapterPosition == getCardAdapter(MineCardRecyclerView.this).getData().size() - 1) {
                    // 最后一个 , 设置右边较大的空间
                    outRect.right = (AppConfig.screenWidth - itemWidth) / 3;
                } else {
                    outRect.right = SizeUtils.dp2px(20f);
                }
                outRect.top = SizeUtils.dp2px(20f);
            }
        });

        // Clicks count only on these two child views. Saved cards show the image and the create
        // card shows the create area, so each card has one visible tap target.
        adapter.addChildClickViewIds(R.id.iv_content);
        adapter.addChildClickViewIds(R.id.cl_create);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only on IDLE means the selection and the scale update after a drag or
                // fling, including the snap helper's settle, has finished.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCenteredBean();
                    callScaleSnapView(MineCardRecyclerView.this);
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param beanList 数据
     */
    public void setData(List<HandBean> beanList) {
        // A null list is ignored and keeps the current data and selection.
        if (beanList != null) {
            // The list is copied, so appending the create entry never changes the caller's list.
            final List<HandBean> data = new ArrayList<>(beanList);

            // The create entry is always appended last.
            data.add(HandBean.Companion.getCREATE_HAND());
            // Once the list is submitted, the snapped card is enlarged 20 ms later rather than at
            // once, so the lookup runs after the new list has had a chance to be laid out.
            adapter.setDiffNewData(data);

            // 延迟放大当前吸附的 item
            postDelayed(this::scaleSnapView, 20);
        }
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener onItemSelectChangeListener) {
        this.onItemSelectChangeListener = onItemSelectChangeListener;
    }

    /**
     * 放大当前吸附的 item
     */
    public final void scaleSnapView() {
        if (getLayoutManager() == null) return;
        final View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView != null) {
            Log.e("Hand=CardRecycler::", "onScrollStateChanged: position"
                    + ": " + getLayoutManager().getPosition(snapView)
                    + ", " + getChildAdapterPosition(snapView)
                    + ", " + getChildLayoutPosition(snapView));

            ViewAnimator animator = new ViewAnimator("scaleBig");
            // The snapped card grows to 1.15 times its size; the touch-down animation in
            // dispatchTouchEvent brings it back to 1.
            animator.setValue(ViewProperty.SCALE_X, 1.15f);
            animator.setValue(ViewProperty.SCALE_Y, 1.15f);
            // The pivot is on the bottom edge, so the card grows upward and its bottom stays in
            // place; the X pivot keeps its default.
            snapView.setPivotY(snapView.getHeight());

            TransitionItem item = new TransitionItem();
            TransitionHelper.createTransition(snapView).build().play(animator, item);
        }
    }

    /**
     * Receives the selected saved card after scrolling settles, or null when the first fully
     * visible item is the create card or no item is fully visible.
     */
    public interface OnItemSelectChangeListener {

        /**
         * 选中的 Bean
         *
         * @param bean
         */
        void onBeanSelected(HandBean bean);
    }

    /**
     * Binds each HandBean to layout_item_mine_card, showing either the saved card's preview image
     * or the create area.
     */
    public static class HandCardAdapter extends BaseQuickAdapter<HandBean, BaseViewHolder> {

        public HandCardAdapter(@Nullable List<HandBean> data) {
            super(R.layout.layout_item_mine_card, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, HandBean item) {
            ImageView ivContent = helper.getView(R.id.iv_content);
            View clCreate = helper.getView(R.id.cl_create);
            // Both clickable views get the press effect each time a holder is bound.
            ViewUtils.applyClickEffect(ivContent);
            ViewUtils.applyClickEffect(clCreate);
            Log.d("Hand=CardRecycler::", "convert: " + item.isCreate() + " \tdata: " + item);
            // Visibility is set in both branches because holders are recycled: a holder that last
            // showed the create card may now bind a saved card, and the other way round.
            if (item.isCreate()) {
                helper.setVisible(R.id.iv_content, false);
                helper.setVisible(R.id.cl_create, true);
            } else {
                helper.setVisible(R.id.iv_content, true);
                helper.setVisible(R.id.cl_create, false);

                // Preview path: AppStorage.rootPath / AccountPreview path / UUID.
                final File file = new File(AppStorage.rootPath, ResourceType.AccountPreview.getPath() + File.separator + item.getUUID());
                // The preview file is read and decoded each time the holder is bound.
                helper.setImageBitmap(R.id.iv_content, ImageUtils.getBitmap(file));
            }
        }
    }
}
