// Stand-in for ByRecyclerView 1.1: SpacesItemDecoration leaves a gap after every item but the last and
// fills it with a divider color, inset by the given margins.
package me.jingbin.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final int mOrientation;
    private final Paint mPaint = new Paint();
    private boolean mDrawColor;
    private int mSpace;
    private float mStartMargin;
    private float mEndMargin;

    public SpacesItemDecoration(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
    }

    /**
     * colorRes: divider color resource (0 for none); spacing: gap in px; leftMargin/rightMargin: dp
     * insets of the divider (top/bottom for a horizontal list).
     */
    public SpacesItemDecoration setParam(int colorRes, int spacing, float leftMargin, float rightMargin) {
        mDrawColor = colorRes != 0;
        if (mDrawColor) {
            mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
        }
        mSpace = spacing;
        float density = mContext.getResources().getDisplayMetrics().density;
        mStartMargin = leftMargin * density;
        mEndMargin = rightMargin * density;
        return this;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, mSpace, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mDrawColor || mSpace <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (mOrientation == RecyclerView.VERTICAL) {
                float top = child.getBottom() + ty;
                c.drawRect(parent.getPaddingLeft() + mStartMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mEndMargin, top + mSpace, mPaint);
            } else {
                float left = child.getRight() + tx;
                c.drawRect(left, parent.getPaddingTop() + mStartMargin,
                        left + mSpace, parent.getHeight() - parent.getPaddingBottom() - mEndMargin, mPaint);
            }
        }
    }
}
