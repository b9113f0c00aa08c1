/*
 * Pairs one circle id with a Set of user ids, so any user id can appear at most once. The set
 * given to the constructor or setter is stored by reference, not copied.
 */
package com.calvevan.module_circle.entity;

import java.util.Set;

/**
 * describe: 圈子成员请求参数
 */

public class CircleMemberEntity {
    private long circleId;
    private Set<Long> userIds;

    public CircleMemberEntity(long circleId, Set<Long> userIds) {
        this.circleId = circleId;
        this.userIds = userIds;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public Set<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(Set<Long> userIds) {
        this.userIds = userIds;
    }
}
