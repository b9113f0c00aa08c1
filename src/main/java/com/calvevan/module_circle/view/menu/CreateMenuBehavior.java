/*
 * A CoordinatorLayout behavior that restores its child to full size and makes it clickable on
 * small or negative vertical scroll steps. On larger downward steps it shrinks the child to
 * nothing and disables its clicks.
 */
package com.calvevan.module_circle.view.menu;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class CreateMenuBehavior extends CoordinatorLayout.Behavior {

    public CreateMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every nested scroll on any axis means each pre-scroll step reaches
        // onNestedPreScroll.
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View dependency, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, dependency, dx, dy, consumed);
        // Any dy below 2, which includes every negative one, restores the child; nothing is
        // written to consumed, so the scroll passes through untouched.
        if(dy<2){
            ViewCompat.animate(child)
                    .scaleX(1)
                    .scaleY(1)
                    .start();
            child.setClickable(true);
        }else{
            ViewCompat.animate(child)
                    .scaleX(0)
                    .scaleY(0)
                    .start();
            child.setClickable(false);
        }
    }
}
