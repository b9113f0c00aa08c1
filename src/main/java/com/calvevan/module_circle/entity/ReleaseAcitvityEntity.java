/*
 * Collects a publish-to-circles request through setters only, with no getters. Fields never set
 * keep Java defaults, so direct is false and time is 0 unless set.
 */
package com.calvevan.module_circle.entity;

import java.util.List;

/**
 * 把活动发布到圈子的请求参数：circleIdList 为目标圈子，direct 立即发布或在 time 发布，visibleRange 可见范围，
 * look 回复后可见，create 允许学生在专题下创建
 */
public class ReleaseAcitvityEntity {

    private long activityId;
    private int activityType;
    private List<Long> circleIdList;
    private long time;
    private boolean direct;
    private int visibleRange;
    private boolean look;
    private boolean create;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen here.
     */
    public void setCircleIdList(List<Long> circleIdList) {
        this.circleIdList = circleIdList;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public void setLook(boolean look) {
        this.look = look;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }
}
