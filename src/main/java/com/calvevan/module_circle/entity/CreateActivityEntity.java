/*
 * Collects the fields of a create or edit request through setters alone, with no getters. A field
 * never set keeps its default: 0 for id, type and sourceType, and null for the strings.
 */
package com.calvevan.module_circle.entity;

/**
 * 创建、修改活动（主题、通知、专题）的请求参数：type 1 主题，2 通知，3 专题；content 为富文本；
 * 在专题下创建时 sourceId 为专题的发布 id，sourceType 为 1
 */
public class CreateActivityEntity {

    private long id;
    private String title;
    private String content;
    private int type;
    private String sourceId;
    private int sourceType;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
