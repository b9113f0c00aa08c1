/*
 * Holds one joined-member record with read-only fields and no setters. The circle id and name sit
 * alongside the user's id, name and image, and time is a long.
 */
package com.calvevan.module_circle.entity;

/**
 * 已加入圈子的成员：name 为圈子名，time 为加入时间
 */
public class StudentHasJoinedEntity {

    private long circleId;
    private String name;
    private long userId;
    private String trueName;
    private String userImage;
    private long time;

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
}
