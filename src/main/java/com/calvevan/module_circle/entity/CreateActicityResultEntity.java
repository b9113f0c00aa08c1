/*
 * Holds the id returned after an activity is created; it has no setter.
 */
package com.calvevan.module_circle.entity;

/**
 * 新建活动的结果：活动 id
 */
public class CreateActicityResultEntity {

    private long id;

    public long getId() {
        return id;
    }
}
