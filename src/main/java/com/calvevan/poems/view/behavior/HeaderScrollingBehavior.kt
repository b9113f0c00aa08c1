/*
 * CoordinatorLayout behavior for a TRecyclerView that tracks one header view and takes part in
 * vertical nested scrolling. layoutDependsOn picks the view with id poems_special_ll_top as the
 * dependency and keeps a weak reference to it. Because of that dependency, CoordinatorLayout lays
 * the header out before the child and reports changes to it through onDependentViewChanged and
 * onDependentViewRemoved. onLayoutChild places a match-parent child itself. Accepting vertical
 * scrolls in onStartNestedScroll lets the later nested scroll and fling callbacks reach this
 * class, and each of them logs its name and then defers to the default Behavior.
 */
package com.calvevan.poems.view.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.project.common.view.TRecyclerView
import com.calvevan.poems.R
import com.weltato.camera.utils.LogUtils
import java.lang.ref.WeakReference

/**
 * The constructor that takes a Context and an AttributeSet is the one CoordinatorLayout uses when
 * a layout names this class as a child's layout_behavior.
 */
class HeaderScrollingBehavior(private val context: Context, attrs: AttributeSet) :
        CoordinatorLayout.Behavior<TRecyclerView<Any>>(context, attrs) {
    //依赖的View保存为弱引用
    private var dependentView: WeakReference<View>? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: TRecyclerView<Any>, dependency: View): Boolean {
        LogUtils.e("layoutDependsOn")
        // Only a view with this id counts as a dependency; any other sibling returns false and
        // triggers no dependency callbacks.
        if (dependency.getId() == R.id.poems_special_ll_top) {
            dependentView = WeakReference(dependency)
            return true
        }
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: TRecyclerView<Any>, layoutDirection: Int): Boolean {
        LogUtils.e("onLayoutChild")

        var layoutParams: CoordinatorLayout.LayoutParams = child.getLayoutParams() as CoordinatorLayout.LayoutParams;
        // A match-parent child spans x from 0 to the parent's width and y from 20 pixels to the
        // parent's height. In a 1080x1920 parent, for example, it gets the bounds (0, 20, 1080,
        // 1920). Returning true skips CoordinatorLayout's own placement of the child.
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            child.layout(0, 20, parent.getWidth(), parent.getHeight())
            return true;
        }


        return super.onLayoutChild(parent, child, layoutDirection)
    }


    override fun onDependentViewChanged(parent: CoordinatorLayout, child: TRecyclerView<Any>, dependency: View): Boolean {
        LogUtils.e("onDependentViewChanged")
        // Returns what the base Behavior returns, which reports that the child's size and position
        // did not change.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: TRecyclerView<Any>, dependency: View) {
        LogUtils.e("onDependentViewRemoved")
        super.onDependentViewRemoved(parent, child, dependency)
    }

    // 当相关联的view要重新测量时回调
    override fun onMeasureChild(parent: CoordinatorLayout,
                                child: TRecyclerView<Any>,
                                parentWidthMeasureSpec: Int,
                                widthUsed: Int,
                                parentHeightMeasureSpec: Int,
                                heightUsed: Int): Boolean {
        LogUtils.e("onMeasureChild")

        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec,  heightUsed)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
                                     child: TRecyclerView<Any>, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {

        LogUtils.e("onStartNestedScroll")
        // Tests the vertical bit of axes. A scroll on the horizontal axis alone returns false, so
        // the accepted, pre-scroll, scroll and stop callbacks below never run for it.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: TRecyclerView<Any>, directTargetChild: View, target: View, axes: Int, type: Int) {
        LogUtils.e("onNestedScrollAccepted")
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: TRecyclerView<Any>, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        LogUtils.e("onNestedPreScroll")
        // The base call leaves consumed unchanged, so all of dy stays with the scrolling target.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: TRecyclerView<Any>, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        LogUtils.e("onNestedScroll")
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: TRecyclerView<Any>, target: View, velocityX: Float, velocityY: Float): Boolean {
        LogUtils.e("onNestedPreFling")
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    /**
     * Closes a nested scroll that onStartNestedScroll accepted; type tells a touch scroll apart
     * from a fling scroll.
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: TRecyclerView<Any>, target: View, type: Int) {
        LogUtils.e("onStopNestedScroll")
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

}
