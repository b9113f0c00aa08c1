// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item of a BaseMultiItemQuickAdapter, which
// picks the row layout registered for getItemType().
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
