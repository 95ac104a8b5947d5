/*
 * Shows a two-column grid of brush entries and turns a tap into a brush choice. setData stores the
 * view model, builds the adapter and sends each tap to onItemClick. When AppConfig.isDebug is set
 * and the view model marks a position as VIP with no watched-ad key for its preview, the tap opens
 * a confirm dialog and then a reward ad, and a finished ad records the key before the brush is
 * chosen; every other tap chooses at once. Choosing posts a ChoosePaintEvent on the default
 * EventBus and finishes the hosting activity. The adapter reads the same view model to decide
 * whether a cell shows its VIP cover.
 */
package app.main.ui.edit.widget;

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

import kotlin.Unit;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.common.utils.ResourceType;
import com.gardetia.nuan.edit.data.PaintData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import app.hand.core.event.model.ChoosePaintEvent;
import app.feature.AppRouter.manager.BaseList.HandViewModel;
import app.module.main.common.config.AppConfig;
import app.feature.common.ui.dialog.AlertDialogFactory;
import app.module.main.common.config.AppStorage;
import com.gardetia.nuan.common.decoration.GridItemDecoration;
import app.ads.mediation.RewardResult;
import app.ads.mediation.reward.RewardManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.lib.common.util.ViewUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;

public class PaintGridView extends RecyclerView {
    /**
     * Set by setData before the adapter is attached, so convert can read it through getViewModel
     * whenever a cell binds.
     */
    public HandViewModel viewModel;

    public PaintGridView(Context context) {
        this(context, null);
    }

    public PaintGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PaintGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view model is stored even when the list is null or empty, but the method then returns
     * without a layout manager or adapter, so the grid stays blank. The click lambda captures the
     * same list the adapter shows, so an adapter position indexes both alike.
     */
    public void setData(Activity activity, List<PaintData> paintDataList, HandViewModel viewModel) {
        this.viewModel = viewModel;
        if (paintDataList == null || paintDataList.isEmpty()) return;
        PaintAdapter adapter = new PaintAdapter(paintDataList);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        setLayoutManager(layoutManager);
        addItemDecoration(new GridItemDecoration());
        setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.card_item);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            onItemClick(paintDataList, viewModel, activity, baseAdapter, view, position);
        });
    }

    /**
     * position comes from the adapter and indexes list directly. Unlocks are keyed by the preview
     * string, so two entries that share one preview unlock together.
     */
    private void onItemClick(List<PaintData> list, HandViewModel viewModel, Activity activity, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PaintData paintData = list.get(position);

        if (AppConfig.isDebug) {
            String preview = paintData.getPreview();
            boolean shouldShowAd = this.viewModel.isVipPosition(position) && !viewModel.containWatchAdKey(preview);

            if (shouldShowAd) {
                AlertDialogFactory.INSTANCE.createConfirmAdDialog(activity, "看视频解锁画笔", (Boolean confirm) -> {
                   return showRewardAd(activity, viewModel, preview, paintData, confirm);
                });
            } else {
                choosePaint(paintData);
            }
        } else {
            choosePaint(paintData);
        }
    }

    /**
     * Runs as the dialog's callback, and only a confirmed dialog starts the ad; a false confirm
     * does nothing.
     */
    private Unit showRewardAd(Activity activity, HandViewModel viewModel, String preview, PaintData paintData, Boolean confirm) {
        if (confirm) {
            RewardManager.getInstance().showWithCallback(activity, new RewardManager.RewardCallback() {
                @Override
                public void onShown(@NonNull String placement) {
                }

                @Override
                public void onRewardClick() {

                }

                @Override
                public void onRewarded() {
                }

                @Override
                public void onFinished(@NonNull String placement, @NonNull RewardResult result) {
                    // Any result other than JUMP counts as watched. The key is stored first so
                    // that later bindings hide the cover, and then the brush is chosen. A JUMP
                    // result only shows a toast and leaves the brush locked.
                    if (result != RewardResult.JUMP) {
                        viewModel.addWatchAdKey(preview);
                        choosePaintAfterAd(PaintGridView.this, paintData);
                    } else {
                        Toast.makeText(activity, "看完视频，才可解锁画笔", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return null;
    }

    /**
     * Inner rather than static so that convert can reach the enclosing view and its view model.
     */
    public class PaintAdapter extends BaseQuickAdapter<PaintData, BaseViewHolder> {

        public PaintAdapter(@Nullable List<PaintData> data) {
            super(R.layout.layout_item_paint_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, PaintData item) {
            ViewUtils.applyClickEffect(holder.getView(R.id.card_item));
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            if (item == null || item.getType() == null)
                return;
            // The default icon path is AppStorage.rootPath, then the type's folder, then the preview
            // name.
            String image = AppStorage.rootPath + File.separator + item.getType().getPath() + File.separator + item.getPreview();
            // 直线和曲线类型直接使用预览路径
            if (item.getType() == ResourceType.Straight || item.getType() == ResourceType.Line) {
                image = item.getPreview();
            }
            Glide.with(ivIcon).load(image).into(ivIcon);
            // indexOf returns the first equal item, so with duplicate entries the VIP check uses
            // the first match's position, not the position of the holder being bound.
            int pos = getData().indexOf(item);
            // Both branches set the cover, so a recycled holder never keeps a stale VIP badge from
            // an earlier item.
            if (AppConfig.isDebug && getViewModel(PaintGridView.this).isVipPosition(pos) && !getViewModel(PaintGridView.this).containWatchAdKey(item.getPreview())) {
                holder.setVisible(R.id.tv_cover_vip, true);
            } else {
                holder.setVisible(R.id.tv_cover_vip, false);
            }
        }

    }

    public static HandViewModel getViewModel(PaintGridView paintGridView) {
        return paintGridView.viewModel;
    }

    public static void choosePaintAfterAd(PaintGridView paintGridView, PaintData data) {
        paintGridView.choosePaint(data);
    }

    /**
     * If the context has no activity behind it, the event is still posted and nothing is finished.
     */
    public final void choosePaint(PaintData item) {
        EventBus.getDefault().post(new ChoosePaintEvent(item));
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

}
