// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a base IExpandable holding its sub items and
// expanded flag; getLevel() defaults to 0 and may be overridden.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public boolean hasSubItem() {
        return mSubItems != null && !mSubItems.isEmpty();
    }

    public void setSubItems(List<T> subItems) {
        mSubItems = subItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) mSubItems = new ArrayList<>();
        mSubItems.add(subItem);
    }
}
