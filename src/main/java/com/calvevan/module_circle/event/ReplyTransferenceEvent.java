/*
 * Wraps one CommentTransferenceEntity reference given at construction, alongside the sender class
 * handed to BaseEvent; the event keeps the reference itself, so later changes to that object are
 * seen by whoever reads it.
 */
package com.calvevan.module_circle.event;

import com.project.common.base.BaseEvent;
import com.calvevan.module_circle.entity.CommentTransferenceEntity;

/**
 * 关于回复功能转发的event
 */

public class ReplyTransferenceEvent extends BaseEvent {

    private CommentTransferenceEntity commentTransferenceEntity;

    public CommentTransferenceEntity getCommentTransferenceEntity() {
        return commentTransferenceEntity;
    }

    public ReplyTransferenceEvent(Class<?> mClass, CommentTransferenceEntity commentTransferenceEntity) {
        super(mClass);
        this.commentTransferenceEntity = commentTransferenceEntity;
    }
}
