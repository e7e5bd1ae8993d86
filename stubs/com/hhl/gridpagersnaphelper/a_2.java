package com.hhl.gridpagersnaphelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GridPagerSnapHelper's list helper (not served by the registry).
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Reorders the items for a paged grid through the transform and fills the last page up with
     * nulls, so the result holds whole pages.
     */
    public static <T> List<T> a(com.hhl.gridpagersnaphelper.a.a_2<T> transform, List<T> items) {
        List<T> result = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return result;
        }
        int perPage = transform.getRows() * transform.getColumns();
        int pages = (items.size() + perPage - 1) / perPage;
        for (int position = 0; position < pages * perPage; position++) {
            int index = transform.indexFor(position);
            result.add(index >= 0 && index < items.size() ? items.get(index) : null);
        }
        return result;
    }
}
