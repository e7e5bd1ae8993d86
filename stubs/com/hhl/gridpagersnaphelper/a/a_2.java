package com.hhl.gridpagersnaphelper.a;

/**
 * Stand-in for GridPagerSnapHelper's row/column transform (not served by the registry): says,
 * for each place of a paged grid, which item of the source list goes there.
 */
public abstract class a_2<T> {

    private final int rows;
    private final int columns;

    public a_2(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /** The source index for adapter position {@code position} in a grid of this size. */
    protected abstract int a(int position, int rows, int columns);

    /** The source index for adapter position {@code position}. */
    public int indexFor(int position) {
        return a(position, rows, columns);
    }
}
