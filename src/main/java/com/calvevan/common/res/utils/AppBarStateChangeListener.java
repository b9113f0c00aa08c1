/*
 * Turns AppBarLayout offset callbacks into a three-state signal, calling onStateChanged only when
 * the state actually changes.
 */
package com.calvevan.common.res.utils;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starting as IDLE means no callback fires while the bar first reports a mid-range offset.
     */
    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a total scroll range of 300, offset 0 gives EXPANDED, -300 COLLAPSED and -150 IDLE.
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    protected abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,   //展开
        COLLAPSED,   //折叠
        IDLE   //中间
    }
}
