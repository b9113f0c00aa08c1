/*
 * Pairs a long circle id with an int count. The no-argument constructor leaves both at zero, as in
 * the sample field comment, while the two-argument form sets both at once.
 */
package com.calvevan.module_circle.entity;

/**
 * describe: 获取圈子未读数,未加入审核中的学生数,未处理请假数,立即公布的新考试数组下
 */

public class CircleCount {

    /**
     * circleId : 0
     * count : 0
     */

    private long circleId;
    private int count;

    public CircleCount() {
    }

    public CircleCount(long circleId, int count) {
        this.circleId = circleId;
        this.count = count;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
