/*
 * Reserves space after each RecyclerView item and paints a divider into that space. getItemOffsets
 * and onDraw both branch on the same orientation value, so the gap and the painted bar always land
 * on the same edge. The gap goes on the right for HORIZONTAL, on the bottom for VERTICAL, and on
 * both for anything else. onDraw walks the attached children and fills each gap with a rectangle
 * exactly dividerSize thick.
 */
package com.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表分割线。orientation：LinearLayout.HORIZONTAL 在每项右侧留出分割线，LinearLayout.VERTICAL
 * 在每项下方留出分割线，{@link #BOTH} 两边都留（网格）。color 为 0（透明）时只留间距。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than LinearLayout.HORIZONTAL (0) or VERTICAL (1) behaves like BOTH,
     * because both methods test only against those two values.
     */
    public static final int BOTH = 2;

    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Applies only to the bottom divider, shortening it by this amount at each end; the right-side
     * divider ignores it.
     */
    private int marginHorizontal;

    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 竖直列表的分割线左右缩进
     */
    public void setMarginHorizontal(int marginHorizontal) {
        this.marginHorizontal = marginHorizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom edges get space, so the last column or row also gets a
        // trailing gap.
        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        // Only children currently attached to the RecyclerView are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation != LinearLayout.HORIZONTAL) {
                // The item's margin lies inside the gap's start. For example, a child ending at
                // y=300 with bottomMargin 10 and dividerSize 2 gets a bar from y=310 to 312.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft() + marginHorizontal, top, child.getRight() - marginHorizontal, top + dividerSize, paint);
            }
            if (orientation != LinearLayout.VERTICAL) {
                // This bar spans only the child's own height, from its top to its bottom, starting
                // right after the right margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + dividerSize, child.getBottom(), paint);
            }
        }
    }
}
