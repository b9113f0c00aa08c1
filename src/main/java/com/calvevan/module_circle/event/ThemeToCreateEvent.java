/*
 * Carries one id, set only by the constructor and read through getSoucreId, alongside the sender
 * class handed to BaseEvent.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

public class ThemeToCreateEvent extends BaseEvent {

    /**
     * 主题ID
     */
    private long soucreId;

    public long getSoucreId() {
        return soucreId;
    }

    public ThemeToCreateEvent(Class<?> mClass, long soucreId) {
        super(mClass);
        this.soucreId = soucreId;
    }
}
