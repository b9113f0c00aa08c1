/*
 * A RecyclerView whose only change is fling: a downward fling made while already at the top goes
 * to the outer list reached through the listener set on it.
 */
package com.project.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在 ParentRecyclerView 里的内层列表。滑动通过嵌套滑动交给外层；内层已到顶时向下的惯性滑动也交给外层。
 */
public class ChildRecyclerView extends RecyclerView {

    private ParentRecyclerListener parentRecyclerListener;

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentRecyclerListener(ParentRecyclerListener parentRecyclerListener) {
        this.parentRecyclerListener = parentRecyclerListener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Negative velocityY with no room to scroll up means the list is at its top and the fling
        // would do nothing here; with no listener or no outer list the fling stays local.
        if (velocityY < 0 && !canScrollVertically(-1) && parentRecyclerListener != null) {
            ParentRecyclerView parent = parentRecyclerListener.findNestedScrollingParentRecyclerView();
            if (parent != null) {
                return parent.fling(velocityX, velocityY);
            }
        }
        return super.fling(velocityX, velocityY);
    }
}
