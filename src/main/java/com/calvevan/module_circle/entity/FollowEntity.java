/*
 * Holds a master id and a slave id as longs plus three public int type fields that start at
 * masterType 1, slaveType 4 and productType 1; the ids stay 0 until their setters run, since only
 * the default constructor exists.
 */
package com.calvevan.module_circle.entity;

/**
 * describe: 关注、取消关注的请求参数
 */

public class FollowEntity {

    private long masterId;

    private long slaveId;

    /**
     * Public as well as settable, so callers can also write these fields directly.
     */
    public int masterType = 1;

    public int slaveType = 4;

    public int productType = 1;


    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setMasterType(int masterType) {
        this.masterType = masterType;
    }

    public void setSlaveType(int slaveType) {
        this.slaveType = slaveType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSlaveId(long slaveId) {
        this.slaveId = slaveId;
    }

    public long getMasterId() {
        return masterId;
    }

    public int getMasterType() {
        return 1;
    }

    public long getSlaveId() {
        return slaveId;
    }

    public int getSlaveType() {
        return 4;
    }

    public int getProductType() {

        return 1;
    }
}
