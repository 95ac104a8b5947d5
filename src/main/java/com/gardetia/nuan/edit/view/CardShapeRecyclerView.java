/*
 * A horizontal strip of card previews that snaps one card to the centre and enlarges it. The
 * constructor wires a LinearSnapHelper, a diff-enabled adapter, edge spacing and an idle-scroll
 * listener. When scrolling settles, scaleCenterItem animates the snapped card to 1.15 and reports
 * it to the CardSelectListener. A finger going down shrinks that card back to 1.0. setCards
 * supplies the data and the listener, and updateTempFootPreview swaps one card's image and
 * rescales without reporting.
 */
package com.gardetia.nuan.edit.view;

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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.data.CardBean;

import java.util.Collections;
import java.util.List;

import com.blankj.utilcode.util.SizeUtils;
import core.anim.transition.TransitionHelper;
import core.anim.transition.config.TransitionItem;
import core.anim.transition.property.ViewProperty;
import core.anim.transition.state.ViewAnimator;
import app.module.main.common.config.AppConfig;
import app.feature.AppRouter.manager.BaseList.HandViewModel;

public class CardShapeRecyclerView extends RecyclerView {
    public interface CardSelectListener {
        void onCardSelected(final CardBean card, final int position);
    }

    /**
     * Attached in the constructor so every fling ends with one card centred; each scale step also
     * asks it which view is the centred card.
     */
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    public CardAdapter adapter;
    /**
     * Stays null until setCards is called, so scaleCenterItem checks it before reporting a
     * selection.
     */
    public CardSelectListener cardSelectListener;

    public CardShapeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardShapeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        snapHelper.attachToRecyclerView(this);
        adapter = new CardAdapter(Collections.emptyList());
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(false);
        // Each side gets 15dp of padding, so cards never touch the view edges.
        final int paddingHorizontal = SizeUtils.dp2px(15.0F);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        final int itemWidth = getResources().getDimensionPixelOffset(R.dimen.hand_choose_shape_item_width);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Extra space is keyed to the adapter position rather than the child index, so it
                // stays correct for recycled views.
                final int adapterPosition = parent.getChildAdapterPosition(view);
                // Extra spacing before the first card and after the last one
                if (adapterPosition == 0) {
                    // The gap is a sixth of the room left beside one card. For example, with
                    // screenWidth 1080 and itemWidth 300 it is (1080 - 300) / 6 = 130 px.
                    outRect.left = (AppConfig.screenWidth - itemWidth) / 6;
                }
                // The last card mirrors the first card's gap on its right. Every other card gets a
                // fixed 16dp gap to its neighbour. A single card gets both wide gaps.
                if (adapterPosition == getCardAdapter(CardShapeRecyclerView.this).getData().size() - 1) {
                    outRect.right = (AppConfig.screenWidth - itemWidth) / 6;
                } else {
                    outRect.right = SizeUtils.dp2px(16.0F);
                }
                // Every card, including the first and last, is offset 16dp from the top.
                outRect.top = SizeUtils.dp2px(16.0F);
            }
        });
        setAdapter(adapter);
        // Identity is the pair of header and temp-foot URLs, so changing a card's foot preview
        // makes DiffUtil see a different item rather than a changed one. The contents check also
        // compares the selection flag, so toggling it alone causes a rebind.
        adapter.setDiffCallback(new DiffUtil.ItemCallback<CardBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull CardBean oldItem, @NonNull CardBean newItem) {
                return TextUtils.equals(oldItem.getHeaderPreviewUrl(), newItem.getHeaderPreviewUrl())
                        && TextUtils.equals(oldItem.getTempFootPreviewUrl(), newItem.getTempFootPreviewUrl());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CardBean oldItem, @NonNull CardBean newItem) {
                return TextUtils.equals(oldItem.getHeaderPreviewUrl(), newItem.getHeaderPreviewUrl())
                        && (oldItem.isSelect() == newItem.isSelect())
                        && TextUtils.equals(oldItem.getTempFootPreviewUrl(), newItem.getTempFootPreviewUrl());
            }
        });
        // Scaling and reporting wait for SCROLL_STATE_IDLE, so a fling reports only the card it
        // finally settles on, not each card it passes.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scaleCenterItemAndNotify();
                }
            }
        });
    }

    /**
     * Used by the item decoration to read the current data size when placing the last card's gap.
     */
    public static CardAdapter getCardAdapter(CardShapeRecyclerView recyclerView) {
        return recyclerView.adapter;
    }

    private void scaleCenterItemSilently() {
        scaleCenterItem(false);
    }

    private void scaleCenterItemAndNotify() {
        scaleCenterItem(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The centered card goes back to normal scale as soon as a finger goes down. It grows to
        // 1.15 again once scrolling settles to idle, or on release when nothing scrolled.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.w("CardRecyclerView::", "dispatchTouchEvent: down");
            if (null != getLayoutManager()) {
                final View snapView = snapHelper.findSnapView(getLayoutManager());
                if (snapView != null) {
                    Log.e("CardRecyclerView::", "dispatchTouchEvent: position: " + getLayoutManager().getPosition(snapView) + ", " + getChildAdapterPosition(snapView) + ", " + getChildLayoutPosition(snapView));
                    final ViewAnimator viewAnimator = new ViewAnimator("scaleSmall");
                    viewAnimator.setValue(ViewProperty.SCALE_X, 1.0F);
                    viewAnimator.setValue(ViewProperty.SCALE_Y, 1.0F);
                    final TransitionItem stub = new TransitionItem();
                    TransitionHelper.createTransition(snapView).build().play(viewAnimator, stub);
                }
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            Log.w("CardRecyclerView::", "dispatchTouchEvent: up");
            // When a fling is under way, the idle scroll listener does the re-scaling instead.
            // Here the listener is not told, because the centred card has not changed.
            if (getScrollState() == SCROLL_STATE_IDLE) {
                scaleCenterItemSilently();
            }
            if (null != getLayoutManager()) {
                final View snapView = snapHelper.findSnapView(getLayoutManager());
                if (snapView != null) {
                    Log.e("CardRecyclerView::", "dispatchTouchEvent: position: " + getLayoutManager().getPosition(snapView) + ", " + getChildAdapterPosition(snapView) + ", " + getChildLayoutPosition(snapView));
                }
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * The layout manager's position of the snapped view is used both for logging and as the index
     * into the adapter data. The pivot is set before the animation plays, so the growth is
     * anchored at the bottom. With notify false, only the animation runs.
     */
    public final void scaleCenterItem(final boolean notify) {
        if (null != getLayoutManager()) {
            final View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                final int position = getLayoutManager().getPosition(snapView);
                Log.e("CardRecyclerView::", "onScrollStateChanged: position: " + position + ", " + getChildAdapterPosition(snapView) + ", " + getChildLayoutPosition(snapView));
                final ViewAnimator viewAnimator = new ViewAnimator("scaleBig");
                viewAnimator.setValue(ViewProperty.SCALE_X, 1.15F);
                viewAnimator.setValue(ViewProperty.SCALE_Y, 1.15F);
                // Grow the snapped card upwards from its bottom edge
                snapView.setPivotY(snapView.getHeight());
                final TransitionItem stub = new TransitionItem();
                TransitionHelper.createTransition(snapView).build().play(viewAnimator, stub);
                if (notify) {
                    // The card passed to the listener is read straight from the adapter list at
                    // the snapped position.
                    final CardBean cardBean = adapter.getData().get(position);
                    if (null != cardSelectListener) {
                        cardSelectListener.onCardSelected(cardBean, position);
                    }
                }
            }
        }
    }

    /**
     * Only the first card whose header URL equals originUrl is updated. When no card matches,
     * nothing changes and no rescale is posted.
     */
    public void updateTempFootPreview(String originUrl, String fitUrl) {
        int targetIdx = -1;
        final List<CardBean> cards = adapter.getData();
        for (int i = 0; i < cards.size(); i++) {
            final CardBean card = cards.get(i);
            if (TextUtils.equals(card.getHeaderPreviewUrl(), originUrl)) {
                targetIdx = i;
                break;
            }
        }
        if (targetIdx >= 0 && targetIdx < cards.size()) {
            cards.get(targetIdx).setTempFootPreviewUrl(fitUrl);
            // Replacing the element at the same index makes the adapter rebind just that card,
            // which then shows fitUrl instead of its header image.
            adapter.setData(targetIdx, cards.get(targetIdx));
            // Posted rather than called directly, so the centred card is rescaled on a later
            // main-thread pass instead of inside this call. It does not report to the listener.
            post(this::scaleCenterItemSilently);
        }
    }

    public void setCards(List<CardBean> cards,HandViewModel handViewModel,
                         CardSelectListener listener) {
       // The listener is replaced even when the list is null or empty, so later selections go to
       // the new listener.
       this.cardSelectListener = listener;
        if (cards != null && !cards.isEmpty()) {
            // A null or empty list leaves the current cards in place. Otherwise the diff callback
            // above decides which rows move, change or are rebound.
            adapter.setDiffNewData(cards);
        }
        // The short delay lets the new data lay out first, so the initially centred card is
        // enlarged and reported to the listener.
        postDelayed(this::scaleCenterItemAndNotify, 20);
    }

    /**
     * Binds each CardBean to the card layout by loading a single preview image with Glide.
     */
    public static class CardAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

        public CardAdapter(@Nullable List<CardBean> cards) {
            super(R.layout.layout_item_card_shape_grid, cards);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CardBean cardBean) {
            final ImageView ivPreview = baseViewHolder.getView(R.id.iv_icon);
            // A non-empty temp-foot URL takes precedence. A null or empty one falls back to the
            // header preview URL.
            if (TextUtils.isEmpty(cardBean.getTempFootPreviewUrl())) {
                Glide.with(ivPreview).load(cardBean.getHeaderPreviewUrl()).into(ivPreview);
            } else {
                Glide.with(ivPreview).load(cardBean.getTempFootPreviewUrl()).into(ivPreview);
            }
            // The VIP cover label is hidden on every card, whatever the bean holds.
            baseViewHolder.setVisible(R.id.tv_cover_vip, false);
        }
    }
}
