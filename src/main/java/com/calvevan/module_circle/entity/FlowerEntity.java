/*
 * Describes one like action as a count plus the id, owner id and type of the liked object and a
 * product type, all set at construction and changeable through setters.
 */
package com.calvevan.module_circle.entity;

/**
 * <p>点赞实体类
 */

public class FlowerEntity {


    private int count;
    /**
     * 点赞对象id
     */
    private long objectId;
    /**
     * 点赞对象类型：1:主题、2:评论或者回复、3：便签、4：文章、5：资源
     */
    private int objectType;
    /**
     * 产品类型：1：微学院 2：微考试
     */
    private int productType;
    /**
     * Has no field of its own name in the constructor; it is filled from the userId argument.
     */
    private long objectUserId;

    /**
     * The third argument fills objectUserId: new FlowerEntity(1, 42L, 7L, 2, 1) sets count 1,
     * objectId 42, objectUserId 7, objectType 2 and productType 1.
     */
    public FlowerEntity(int count, long objectId, long userId, int objectType, int productType) {
        this.count = count;
        this.objectId = objectId;
        this.objectType = objectType;
        this.productType = productType;
        this.objectUserId = userId;
    }

    public long getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(long objectUserId) {
        this.objectUserId = objectUserId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
