/*
 * Event that passes its sender class to BaseEvent and holds a refresh flag fixed by the
 * constructor, with no setter to change it afterwards.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

public class RefreshStudyCircleActivityEvent extends BaseEvent {
    /**
     * 当前是否需要刷新
     */
    private boolean isFresh;

    public RefreshStudyCircleActivityEvent(Class<?> mClass, boolean isFresh) {
        super(mClass);
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}
