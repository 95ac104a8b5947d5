package com.gardetia.nuan.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Even spacing for a grid: 10dp between cells and rows, 15dp at the outer left and right, the
 * gap split so that every column keeps the same width (span count read from the GridLayoutManager).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int gap = SizeUtils.dp2px(10);
        int edge = SizeUtils.dp2px(15);
        // Each cell gives up the same total width: the edges plus the gaps spread over the columns.
        int total = (2 * edge + (spanCount - 1) * gap) / spanCount;
        outRect.left = edge - column * (total - gap);
        outRect.right = total - outRect.left;
        outRect.top = position < spanCount ? gap : 0;
        outRect.bottom = gap;
    }
}
