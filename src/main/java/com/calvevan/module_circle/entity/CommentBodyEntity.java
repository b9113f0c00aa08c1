/*
 * Carries the four fields of an add-comment request. They are set only through the constructor,
 * and the class has no getters and no method that changes them.
 */
package com.calvevan.module_circle.entity;

/**
 * 添加评论的请求参数：sourceId 为回帖 id，targetId 为被回复的评论（或回帖）id，targetUserId 为被回复的人
 */
public class CommentBodyEntity {

    private String sourceId;
    private String targetId;
    private String targetUserId;
    private String content;

    public CommentBodyEntity(String sourceId, String targetId, String targetUserId, String content) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.targetUserId = targetUserId;
        this.content = content;
    }
}
