/*
 * Carries one circle id fixed at construction and read through getCircleId; the class also exposes
 * a public constant SELECT_ALL equal to 1.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

public class SendCircieIdEvent extends BaseEvent {

    private long circleId;
    public static final int SELECT_ALL = 1;

    public SendCircieIdEvent(Class mClass, long circleId) {
        super(mClass);
        this.circleId = circleId;
    }

    public long getCircleId() {
        return circleId;
    }
}
