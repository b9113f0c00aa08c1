/*
 * Outer list acting as nested-scrolling parent for ChildRecyclerView: it takes positive scroll
 * distances first while it can still scroll toward its end, and it scrolls by negative distances
 * the inner list left unconsumed.
 */
package com.project.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 外层列表，最后一项里嵌着 ChildRecyclerView：向上滑时先把外层滑到底，再由内层滑动；
 * 内层已到顶仍向下滑时，由外层接着滑。
 */
public class ParentRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    private int mScrolledY;

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical scrolls from a ChildRecyclerView are joined; all others stay with their
        // own view.
        return target instanceof ChildRecyclerView && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && canScrollVertically(1)) {
            // Reset, then filled by onScrolled during scrollBy, so consumed holds the distance
            // actually moved: dy 30 with 10 px left scrolls 10, reports 10, and the inner list
            // moves 20.
            mScrolledY = 0;
            scrollBy(0, dy);
            consumed[1] = mScrolledY;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mScrolledY += dy;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }
}
