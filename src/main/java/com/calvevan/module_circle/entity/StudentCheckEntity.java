/*
 * Holds a circle id with a list of user ids and a separate list of ids; each constructor fills
 * only one shape, the one-list form setting ids and the two-argument form setting circleId and
 * userIds, so the remaining fields stay 0 or null.
 */
package com.calvevan.module_circle.entity;

import java.util.List;

/**
 * describe: 圈子成员-审核数据对象
 */

public class StudentCheckEntity {
    private long circleId;

    private List<Long> userIds;

    private List<Long> ids;

    public StudentCheckEntity(List<Long> ids) {
        this.ids = ids;
    }

    public StudentCheckEntity() {
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public StudentCheckEntity(long circleId, List<Long> userIds) {
        this.circleId = circleId;
        this.userIds = userIds;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
