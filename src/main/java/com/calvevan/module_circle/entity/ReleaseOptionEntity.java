/*
 * Plain bean of release options: a long activityId and circleId, three boolean flags create,
 * direct and look, a long time and an int visibleRange. Only the implicit default constructor
 * exists, so the flags start false and the numbers 0 until set.
 */
package com.calvevan.module_circle.entity;

/**
 * <p>描述：圈子消息的选项实体类
 * <p>Description：圈子消息的选项实体类<br>
 */

public class ReleaseOptionEntity {
    private long activityId;
    private long circleId;
    private boolean create;

    private boolean direct;
    private boolean look;
    /**
     * Kept as a raw long; this class applies no unit or conversion to it.
     */
    private long time;
    private int visibleRange;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isLook() {
        return look;
    }

    public void setLook(boolean look) {
        this.look = look;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

}
