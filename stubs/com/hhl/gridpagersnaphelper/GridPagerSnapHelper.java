package com.hhl.gridpagersnaphelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Stand-in for GridPagerSnapHelper (not served by the registry): snaps a horizontal grid
 * RecyclerView page by page, a page being {@code row} by {@code column} items as wide as the view.
 */
public class GridPagerSnapHelper extends SnapHelper {

    private int row = 1;
    private int column = 1;
    private RecyclerView recyclerView;

    public GridPagerSnapHelper setRow(int row) {
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView view) throws IllegalStateException {
        recyclerView = view;
        super.attachToRecyclerView(view);
    }

    private int pageWidth() {
        return recyclerView == null ? 0 : recyclerView.getWidth();
    }

    private int currentPage() {
        int width = pageWidth();
        return width <= 0 ? 0 : Math.round((float) recyclerView.computeHorizontalScrollOffset() / width);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int page = layoutManager.getPosition(targetView) / (row * column);
        int distance = page * pageWidth() - recyclerView.computeHorizontalScrollOffset();
        return new int[] {layoutManager.canScrollHorizontally() ? distance : 0, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null || layoutManager.getChildCount() == 0) {
            return null;
        }
        View view = layoutManager.findViewByPosition(currentPage() * row * column);
        return view != null ? view : layoutManager.getChildAt(0);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int count = layoutManager.getItemCount();
        if (count == 0 || pageWidth() <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int width = pageWidth();
        int page = recyclerView.computeHorizontalScrollOffset() / width;
        if (velocityX > 0) {
            page++;
        }
        int lastPage = (count - 1) / (row * column);
        return Math.min(Math.max(page, 0), lastPage) * row * column;
    }
}
