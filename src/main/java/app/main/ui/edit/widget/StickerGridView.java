/*
 * Lays out stickers in a padded four-column grid and passes taps to a listener. setData builds the
 * adapter and replaces any item decoration with one that spaces columns evenly, adds top spacing
 * from the second row on and extra bottom space on the last row. It then attaches the adapter and
 * the click handler. Entries of type 1 bind as a create-sticker cell with no image, and the others
 * load their preview with a placeholder. isLastRow works out where the final row starts, including
 * a partial one.
 */
package app.main.ui.edit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.duoduo.guka.nn.R;
import com.gardetia.nuan.edit.data.StickerData;

import java.util.List;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.lib.common.util.ViewUtils;
import com.bumptech.glide.Glide;

public class StickerGridView extends RecyclerView {
    public StickerGridView(Context context) {
        this(context, null);
    }

    public StickerGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StickerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<StickerData> stickerDataList, StickerClickListener stickerClickListener) {
        if (stickerDataList == null || stickerDataList.isEmpty()) return;
        StickerAdapter adapter = new StickerAdapter(stickerDataList);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(false);
        // The 15dp side padding provides the outer margin, because the decoration gives the outer
        // edges no inset.
        setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        setLayoutManager(layoutManager);
        // A repeated call replaces the spacing instead of stacking another one on it.
        while (getItemDecorationCount() > 0) removeItemDecorationAt(0);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // column runs from 1 to 4 and assumes each item takes one span. For example,
                // position 6 gives row 1 and column 3.
                int position = parent.getChildAdapterPosition(view);
                int column = position % 4 + 1;
                int row = position / 4;
                if(row != 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                if(isLastRowItem(StickerGridView.this,layoutManager, parent, view)) {
                    // Cells in the bottom row get twice the navigation bar height so the last
                    // stickers can scroll clear of it.
                    outRect.bottom = BarUtils.getNavBarHeight()*2;
                }
                // A gap g of 10dp is split as g*(c-1)/4 on the left and g*(4-c)/4 on the right.
                // Outer edges get 0 and each inner gap is g. At 20px, column 1's right 15 plus
                // column 2's left 5 makes 20. Column 2's right 10 plus column 3's left 10 also
                // makes 20. The gap is whole pixels before multiplying, so the division truncates
                // in pixels.
                outRect.left = (column-1)*SizeUtils.dp2px(10)/4;
                outRect.right = (4-column)*SizeUtils.dp2px(10)/4;
            }
        });
        setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.cl_content);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // The item is read from the adapter's current data at the tapped position. With a null
            // listener the tap does nothing beyond tracking.
            StickerData stickerData = adapter.getData().get(position);
            ViewUtils.trackClick(view);
            if (stickerClickListener != null) {
                stickerClickListener.onStickerClick(stickerData);
            }
        });
    }

    public static class StickerAdapter extends BaseQuickAdapter<StickerData, BaseViewHolder> {

        public StickerAdapter(@Nullable List<StickerData> data) {
            super(R.layout.layout_item_sticker_grid, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, StickerData item) {
            ImageView ivImg = holder.getView(R.id.iv_img);
            ViewUtils.applyClickEffect(holder.findView(R.id.cl_content));
            // Both branches set the overlay visibility and the image, so a recycled holder does
            // not keep the other kind's state. Type 1 clears the bitmap so an old preview does not
            // show through.
            if (item.getType() == 1) {
                holder.setVisible(R.id.iv_create_sticker, true);
                holder.setVisible(R.id.tv_create_sticker, true);
                ivImg.setImageBitmap(null);
            } else {
                holder.setVisible(R.id.iv_create_sticker, false);
                holder.setVisible(R.id.tv_create_sticker, false);
                Glide.with(ivImg).load(item.getPreviewUrl()).placeholder(R.mipmap.icon_nuan_launcher).into(ivImg);
            }
        }
    }

    public interface StickerClickListener {
        void onStickerClick(StickerData stickerData);
    }

    /**
     * With 10 items and 4 spans, rowItemCount is 2 and the last row starts at 8. With 8 items the
     * remainder is 0, so a full row of 4 is taken and the last row starts at 4. An adapter must be
     * attached, since getAdapter is used without a check.
     */
    public final boolean isLastRow(GridLayoutManager layoutManager, RecyclerView recyclerView, View child) {
        int spanCount = layoutManager.getSpanCount();
        int itemCount = recyclerView.getAdapter().getItemCount();
        int position = recyclerView.getChildAdapterPosition(child);

        int rowItemCount = itemCount % spanCount;
        int lastRowStart = itemCount - (rowItemCount == 0 ? spanCount : rowItemCount );
        return position >= lastRowStart;
    }

    /**
     * Static wrapper the anonymous decoration uses to call isLastRow on the owning view.
     */
    public static boolean isLastRowItem(StickerGridView stickerGridView ,GridLayoutManager layoutManager, RecyclerView recyclerView, View child) {
        return stickerGridView.isLastRow(layoutManager,recyclerView,child);
    }
}
