/*
 * Sets a ListView's height to the summed measured heights of all adapter rows plus the dividers
 * between them, so the whole list shows at once.
 */
package com.cyriro.utils.blacklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListHeightAdjuster {
    public void adjustListViewHeight(ListView listView, BaseAdapter adapter) {

        if (adapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list must already have layout params. Example: three rows of 40 px with 1 px
        // dividers give 120 + 1 * 2 = 122.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));

        listView.setLayoutParams(params);
    }
}
