/*
 * Holds one pending request, read-only. It has the same fields as the joined-member record plus
 * type, which tells a join request from a leave request.
 */
package com.calvevan.module_circle.entity;

/**
 * 待审核的申请：type 1 入圈申请，2 退圈申请；name 为圈子名，time 为申请时间
 */
public class StudentUnCheckedEntity {

    private long circleId;
    private String name;
    private long userId;
    private String trueName;
    private String userImage;
    private long time;
    private int type;

    public long getCircleId() {
        return circleId;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserImage() {
        return userImage;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
