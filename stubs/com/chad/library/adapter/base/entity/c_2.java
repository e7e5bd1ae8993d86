package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's expandable item (2.x is not served), under the
 * name the code uses: an item with sub items that the adapter's {@code expand} shows below it and
 * {@code collapse} hides again.
 */
public abstract class c_2<T> {

    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<T> subItems) {
        this.subItems = subItems;
    }

    public T getSubItem(int index) {
        return subItems != null && index >= 0 && index < subItems.size() ? subItems.get(index) : null;
    }

    public void addSubItem(T item) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(item);
    }
}
