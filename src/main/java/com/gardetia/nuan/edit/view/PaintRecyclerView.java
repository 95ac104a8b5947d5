/*
 * Shows a two-column grid of PaintData previews and turns a tap on an item's card into a paint
 * choice. bindPaintList stores the view model, builds a PaintAdapter and wires card clicks to
 * onItemClick. When AppConfig.isDebug is set, a VIP position whose preview has no recorded watch
 * key goes through a confirm dialog and a rewarded video before it is selected. In every other
 * case the item is selected at once. Selecting posts a ChoosePaintEvent on the default EventBus
 * and finishes the host activity, and the adapter uses the same view model and flag to show each
 * item's VIP cover.
 */
package com.gardetia.nuan.edit.view;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.decoration.GridItemDecoration;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.PaintData;
import app.feature.AppRouter.manager.BaseList.HandViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import app.hand.core.event.model.ChoosePaintEvent;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.module.main.common.config.AppStorage;
import com.bumptech.glide.Glide;
import app.ads.mediation.RewardResult;
import app.ads.mediation.reward.RewardManager;
import com.blankj.utilcode.util.ActivityUtils;
import app.lib.common.util.ViewUtils;

public class PaintRecyclerView extends RecyclerView {
    public PaintRecyclerView(Context context) {
        this(context, null);
    }

    public PaintRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read by both the click path and PaintAdapter.convert. bindPaintList must set it before items
     * are bound, because convert dereferences it whenever isDebug is true.
     */
    public HandViewModel viewModel;

    public void bindPaintList(Activity activity, List<PaintData> data, HandViewModel viewModel) {
        this.viewModel = viewModel;
        // The view model is stored even for null or empty data, but no layout manager or adapter
        // is installed, so nothing is shown.
        if (data == null || data.isEmpty()) {
            return;
        }
        PaintAdapter adapter = new PaintAdapter(data);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(false);
        setLayoutManager(new GridLayoutManager(getContext(), 2));
        addItemDecoration(new GridItemDecoration());
        setAdapter(adapter);
        // Only taps on the card_item child reach the listener. The position it gets indexes into
        // data, the same list the adapter displays.
        adapter.addChildClickViewIds(R.id.card_item);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> onItemClick(data, viewModel, activity, baseAdapter, view, position));
    }

    private void onItemClick(List<PaintData> data, HandViewModel viewModel, Activity activity, BaseQuickAdapter baseAdapter, View view, int position) {
        PaintData item = data.get(position);
        // Locked paints must first be unlocked by watching a rewarded video.
        if (AppConfig.isDebug) {
            String previewPath = item.getPreview();
            // An item stays locked only while its position is VIP and its preview path is not
            // stored as a watched key. Once addWatchAdKey stores it, later taps select the item
            // directly.
            if (this.viewModel.isVipPosition(position) && !viewModel.containWatchAdKey(previewPath)) {
                AlertDialogFactory.INSTANCE.createConfirmAdDialog(activity, "看视频解锁画笔", confirm -> unlockWithVideo(activity, viewModel, previewPath, item, confirm));
            } else {
                selectPaint(item);
            }
        } else {
            selectPaint(item);
        }
    }

    private Unit unlockWithVideo(Activity activity, HandViewModel viewModel, String previewPath, PaintData item, Boolean confirm) {
        // If the user declines the dialog, no video is shown. This method returns null on both
        // paths as its Kotlin Unit result.
        if (!confirm) {
            return null;
        }
        RewardManager.getInstance().showWithCallback(activity, new RewardManager.RewardCallback() {
            @Override
            public void onFinished(String s, RewardResult result) {
                // A JUMP result shows a toast and leaves the item locked. Any other result records
                // the preview key, which unlocks this item for later taps and cover checks, and
                // selects the paint.
                if (result == RewardResult.JUMP) {
                    Toast.makeText(activity, "看完视频，才可解锁画笔", Toast.LENGTH_SHORT).show();
                } else {
                    viewModel.addWatchAdKey(previewPath);
                    selectPaint(item);
                }
            }

            @Override
            public void onShown(String s) {
            }

            @Override
            public void onRewardClick() {
            }

            @Override
            public void onRewarded() {
            }
        });
        return null;
    }

    public final void selectPaint(PaintData item) {
        // The event is posted first. If the context resolves to no activity, only the event is
        // sent and nothing is finished.
        EventBus.getDefault().post(new ChoosePaintEvent(item));
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Declared as an inner, non-static class so convert can read the outer view's viewModel.
     */
    public class PaintAdapter extends BaseQuickAdapter<PaintData, BaseViewHolder> {
        public PaintAdapter(@Nullable List<PaintData> data) {
            super(R.layout.layout_item_paint_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, PaintData item) {
            ViewUtils.applyClickEffect(holder.getView(R.id.card_item));
            ImageView iv = holder.getView(R.id.iv_icon);
            // When an item or its type is null, the method returns after the click effect, so the
            // recycled holder keeps the image and cover state it showed before.
            if (item == null || item.getType() == null) {
                return;
            }
            // For most types the preview is a file name under the type's folder in storage, giving
            // rootPath/typePath/preview. Straight and Line instead use the preview value itself as
            // the load URL.
            String url = AppStorage.rootPath + File.separator + item.getType().getPath() + File.separator + item.getPreview();
            if (item.getType() == ResourceType.Straight || item.getType() == ResourceType.Line) {
                url = item.getPreview();
            }
            Glide.with(iv).load(url).into(iv);
            // The position comes from indexOf on the adapter data, so if items compare equal, the
            // first match decides the VIP check.
            int index = getData().indexOf(item);
            // This uses the same rule that onItemClick uses before asking for a video, so the
            // cover appears exactly on items a tap would lock.
            if (AppConfig.isDebug && PaintRecyclerView.this.viewModel.isVipPosition(index) && !PaintRecyclerView.this.viewModel.containWatchAdKey(item.getPreview())) {
                holder.setVisible(R.id.tv_cover_vip, true);
            } else {
                holder.setVisible(R.id.tv_cover_vip, false);
            }
        }
    }
}
