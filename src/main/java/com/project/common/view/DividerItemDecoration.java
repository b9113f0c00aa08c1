/*
 * Divider for a linear list: getItemOffsets reserves a gap before or after each item, and onDraw
 * paints the theme's list divider into the same gaps by the same position rules. Orientation is
 * compared with the vertical constant only, so any other value lays lines out horizontally.
 */
package com.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分割线（系统 listDivider），可选是否在第一项上方、最后一项下方也画线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final boolean firstLine;
    private final boolean lastLine;

    public DividerItemDecoration(Context context, int orientation, boolean firstLine, boolean lastLine) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.firstLine = firstLine;
        this.lastLine = lastLine;
    }

    private int size() {
        // Thickness is the drawable's height for vertical lists and its width otherwise, at least
        // 1 px when a drawable exists and 0 when it does not.
        return divider == null ? 0 : Math.max(1, orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The count from the layout state, not the number of child views, decides which item is
        // last.
        int count = state.getItemCount();
        int before = position == 0 && firstLine ? size() : 0;
        // Every item but the last gets a trailing gap, the last only when lastLine is set: with 3
        // items, positions 0 and 1 get one and 2 depends on lastLine. A view with no adapter
        // position (-1) counts as not last.
        int after = position < count - 1 || lastLine ? size() : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Lines fill the gaps reserved above, spanning the child's width here and its
                // height in the horizontal branch.
                if (position == 0 && firstLine) {
                    divider.setBounds(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop());
                    divider.draw(c);
                }
                if (position < count - 1 || lastLine) {
                    divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
                    divider.draw(c);
                }
            } else {
                if (position == 0 && firstLine) {
                    divider.setBounds(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom());
                    divider.draw(c);
                }
                if (position < count - 1 || lastLine) {
                    divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
                    divider.draw(c);
                }
            }
        }
    }
}
