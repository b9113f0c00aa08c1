// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item whose sub items BaseQuickAdapter
// inserts after it on expand(position) / expandAll() and removes on collapse(position).
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
