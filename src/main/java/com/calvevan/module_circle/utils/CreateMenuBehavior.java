/*
 * CoordinatorLayout behavior that scales the attached child down to nothing and makes it
 * unclickable when a nested scroll step moves 2 px or more in positive y, and restores it on any
 * other step.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class CreateMenuBehavior extends CoordinatorLayout.Behavior {

    public CreateMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    //监听view是否滚动方法 参数依次是容器、child、target、x轴变化量、y轴变化量和已消费的距离；y轴向上滚动较多时隐藏child
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Any step with dy below 2, including every negative dy, shows the child at full scale;
        // e.g. dy=5 animates it to scale 0 and disables clicks, so the invisible view cannot be
        // tapped.
        if(dy<2) {
            ViewCompat.animate(child).scaleX(1).scaleY(1).start();
            child.setClickable(true);
        }else{
            ViewCompat.animate(child).scaleX(0).scaleY(0).start();
            child.setClickable(false);
        }
    }

    //用来配置滚动的方向，返回true表示接收
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every nested scroll on any axis is what lets onNestedPreScroll receive the
        // events.
        return true;
    }

}
