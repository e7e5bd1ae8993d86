package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (2.x is not served): an item
 * that says which of the adapter's item types it is.
 */
public interface MultiItemEntity {

    int getItemType();
}
