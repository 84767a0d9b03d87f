/*
 * Sets item offsets in a grid so that every column is separated by the same horizontal gap, with
 * extra edge padding on the grid's left and right. Vertically, the first row gets edge padding on
 * top, later rows get the vertical gap on top, and the last row gets edge padding below. All sizes
 * are given in dp and multiplied by the screen density each time offsets are requested. Layout
 * managers other than GridLayoutManager get no offsets.
 */
package com.privoza.tlt.ui.view.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距 (单位 dp): 条目之间的横向/纵向间距, 以及整个网格的左右和上下边距
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // The column comes from position modulo span count, which holds only while every item
        // takes exactly one span.
        int column = position % spanCount;
        float gapH = gapHorizontalDp * density;
        float edgeH = sectionEdgeHPaddingDp * density;
        // 每个条目分得的横向总空白相同: (2 * 边距 + (列数 - 1) * 间距) / 列数
        float eachWidth = (2 * edgeH + (spanCount - 1) * gapH) / spanCount;
        // Worked example in px, with 3 spans, edge 16 and gap 8: eachWidth = (32 + 16) / 3 = 16.
        // Column 0 gets left 16 and right 0, column 1 gets 8 and 8, column 2 gets 0 and 16. Each
        // neighboring right and left pair adds up to the 8 px gap, and every item loses the same
        // 16 px of width.
        int left = (int) (edgeH + column * (gapH - eachWidth));
        outRect.left = left;
        outRect.right = (int) (eachWidth - left);
        int row = position / spanCount;
        // Integer division gives the last row: with 7 items and 3 spans, lastRow = 6 / 3 = 2, so
        // only item 6 gets bottom edge padding.
        int lastRow = (itemCount - 1) / spanCount;
        // The gap sits only on the top of later rows, and the bottom is 0 except on the last row,
        // so two rows never stack two gaps.
        outRect.top = row == 0 ? (int) (sectionEdgeVPaddingDp * density) : (int) (gapVerticalDp * density);
        outRect.bottom = row == lastRow ? (int) (sectionEdgeVPaddingDp * density) : 0;
    }
}
