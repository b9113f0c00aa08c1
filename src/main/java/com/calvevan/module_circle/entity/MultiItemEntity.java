package com.calvevan.module_circle.entity;

/**
 * <p>标题主题/评论
 */

public interface MultiItemEntity {

    /**
     * Return the item type
     */

    int getItemType();
}
