/*
 * Wraps one long circle id, set at construction and replaceable through the setter; there is no
 * no-argument constructor.
 */
package com.calvevan.module_circle.entity;

/**
 * describe: 申请加入圈子
 */

public class ApplyJoinEntity {
    private long circleId;

    public ApplyJoinEntity(long circleId) {
        this.circleId = circleId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }
}
