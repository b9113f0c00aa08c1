/*
 * Carries nothing beyond the class handed to BaseEvent; the event's type alone is the message.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

/**
 * 刷新未批阅的fragment
 */

public class RefreshUnCheckedAllEvent extends BaseEvent {

    public RefreshUnCheckedAllEvent(Class mClass) {
        super(mClass);
    }
}
