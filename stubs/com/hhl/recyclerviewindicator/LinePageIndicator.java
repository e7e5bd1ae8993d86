package com.hhl.recyclerviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for RecyclerViewIndicator's LinePageIndicator (not served by the registry): one short
 * line per page of a horizontal paged grid, the current page's line drawn dark.
 */
public class LinePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageColumn = 1;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    /** The number of columns on one page. */
    public void setPageColumn(int column) {
        pageColumn = Math.max(1, column);
        invalidate();
    }

    private int pageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int perPage = rows * pageColumn;
        return (recyclerView.getAdapter().getItemCount() + perPage - 1) / perPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pages = pageCount();
        if (pages < 2 || recyclerView.getWidth() == 0) {
            return;
        }
        int current = Math.round((float) recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth());
        float line = 12 * getResources().getDisplayMetrics().density;
        float gap = line / 2;
        float x = (getWidth() - pages * line - (pages - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int page = 0; page < pages; page++) {
            paint.setColor(page == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawLine(x, y, x + line, y, paint);
            x += line + gap;
        }
    }
}
