package com.project.common.view;

/**
 * 让 ChildRecyclerView 找到外层的 ParentRecyclerView
 */
public interface ParentRecyclerListener {

    ParentRecyclerView findNestedScrollingParentRecyclerView();
}
