/*
 * Lets a slide-in right panel close when the user taps anywhere outside it. A caller hands over
 * the panel through setRightFrameLayout. While that panel has children, onInterceptTouchEvent
 * takes any down event outside its screen bounds away from the children, and onTouchEvent then
 * consumes it and slides the panel out with Tools.rightTranslateAnimation. With no panel, or an
 * empty one, touches pass through.
 */
package com.ixdetia.educationroom.weiget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixdetia.educationroom.util.Tools;

public class StandardRelativeLayout extends RelativeLayout {
    FrameLayout rightFrameLayout;

    public void setRightFrameLayout(FrameLayout rightFrameLayout) {
        this.rightFrameLayout = rightFrameLayout;
    }

    public StandardRelativeLayout(Context context) {
        super(context);
    }

    public StandardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StandardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The position from getLocationOnScreen and the event's raw coordinates are both screen-based,
     * so they compare directly, with edges counting as inside. A view 200 wide at left 800 holds x
     * from 800 to 1000.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left+view.getMeasuredWidth();
        int bottom = top+view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a down outside the panel sends this and the rest of the gesture to
        // onTouchEvent; a down inside, or any other action, goes on to the children.
        if (rightFrameLayout != null && rightFrameLayout.getChildCount() > 0){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isTouchPointInView(rightFrameLayout,ev.getRawX(),ev.getRawY())){
                        return false;
                    } else {
                        return true;
                    }
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if (rightFrameLayout != null && rightFrameLayout.getChildCount() > 0){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //触摸点在右侧面板之外时收起面板
                    if (isTouchPointInView(rightFrameLayout,ev.getRawX(),ev.getRawY())){
                        flag = false;
                    } else {
                        flag = true;
                    }
                    break;
            }
        }
        // The panel is only animated away when its first child is visible, so a tap after it has
        // closed does not run the animation again.
        if (flag){
            if (rightFrameLayout != null && rightFrameLayout.getChildCount() > 0){
                View childAt = rightFrameLayout.getChildAt(0);
                if (childAt != null && childAt.getVisibility() == View.VISIBLE)
                    Tools.rightTranslateAnimation(rightFrameLayout,false);
            }
        }
        // Returning true on the down keeps later events of the gesture coming here; every other
        // action returns false.
        return flag;
    }
}
