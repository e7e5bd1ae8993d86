package com.hhl.gridpagersnaphelper.a;

/**
 * Stand-in for GridPagerSnapHelper (not served by the registry): the transform for a square grid
 * of {@code size} rows and {@code size} columns laid out by a horizontal GridLayoutManager, which
 * fills each column top to bottom; items keep their reading order page by page.
 */
public class b_2<T> extends a_2<T> {

    public b_2(int size) {
        super(size, size);
    }

    @Override
    protected int a(int position, int rows, int columns) {
        int perPage = rows * columns;
        int offset = position % perPage;
        return position - offset + columns * (offset % rows) + offset / rows;
    }
}
