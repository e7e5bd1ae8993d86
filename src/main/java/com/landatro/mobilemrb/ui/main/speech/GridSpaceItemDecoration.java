package com.landatro.mobilemrb.ui.main.speech;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: hSpace between columns, vSpace between rows, none on
 * the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int hSpace;
    private final int vSpace;

    public GridSpaceItemDecoration(int spanCount, int hSpace, int vSpace) {
        this.spanCount = spanCount;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position (negative) and get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // hSpace is split so each neighbouring right and left pair sums to hSpace: with spanCount
        // 3 and hSpace 30, the columns get left/right 0/20, 10/10 and 20/0.
        outRect.left = column * hSpace / spanCount;
        outRect.right = hSpace - (column + 1) * hSpace / spanCount;
        // Only rows after the first get a top gap; the column comes from the position alone, so
        // each item is taken to fill one span.
        outRect.top = position >= spanCount ? vSpace : 0;
    }
}
