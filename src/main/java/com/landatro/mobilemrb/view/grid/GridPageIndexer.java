/*
 * Remaps an item position so that each page of rows×columns cells fills down columns before
 * across; with 2 rows and 3 columns, position 1 becomes 3.
 */
package com.landatro.mobilemrb.view.grid;

import com.hhl.gridpagersnaphelper.a.a_2;

public class GridPageIndexer<T> extends a_2<T> {
    public GridPageIndexer(int i, int j) {
        super(i, j);
    }

    /**
     * 按页对位置做行列转置映射，使每页内容按列排列
     */
    @Override
    protected int a(int position, int rows, int columns) {
        if (rows < 1) {
            return 0;
        }

        int page = position / (rows * columns);
        int x = position % (rows * columns);
        return page * rows * columns + columns * (x % rows) + x / rows;
    }
}
