/*
 * Both ids are set only by the constructor; there are no getters or setters.
 */
package com.calvevan.reading.test.entity;

/**
 * 查询是否通过某本书测评的参数。
 */
public class PassTestParamEntity {
    private long userId;
    private long bookId;

    public PassTestParamEntity(long userId, long bookId) {
        this.userId = userId;
        this.bookId = bookId;
    }
}
