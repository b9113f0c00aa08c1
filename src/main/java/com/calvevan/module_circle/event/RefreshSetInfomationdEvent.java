/*
 * Event that carries a school name and school id, both fixed at construction, alongside the sender
 * class handed to BaseEvent; unlike its neighbours it has no refresh flag.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;

public class RefreshSetInfomationdEvent extends BaseEvent {

    private String schName;
    private long schoolId;

    public RefreshSetInfomationdEvent(Class<?> mClass, String schName, long schoolId) {
        super(mClass);
        this.schName = schName;
        this.schoolId = schoolId;
    }

    public String getSchName() {
        return schName;
    }

    public long getSchoolId() {
        return schoolId;
    }
}
