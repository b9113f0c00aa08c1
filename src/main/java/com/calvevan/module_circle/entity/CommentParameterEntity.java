/*
 * Holds the data for one comment submission: string ids (sourceId, mTargetId, targetUserId,
 * cardUserId, mUserIdYours), a comment type, the text, and counters for chosen and uploaded
 * pictures. Because it extends RoleEntity, the same object also answers role checks. Three helper
 * methods retarget the comment by copying one stored id into a target field.
 */
package com.calvevan.module_circle.entity;

public class CommentParameterEntity extends RoleEntity {
    /**
     * //主题id
     * "sourceId": 0,
     * //主题id
     * "targetId": 0,
     * //主题的发起人
     * "targetUserId": 0 ,
     * //便利了的userId
     * "userIdYours": 0,
     * //名片的userId
     * "cardUserId": 0
     */
    private String cardUserId;
    private String targetUserId;
    private String commentType;
    private String sourceId;
    private String mTargetId;
    private String mUserIdYours;

    private int picNum = 0;//提交评论时选中的图片数量
    private int picSuccessNum = 0;//图片上传成功数量
    private int beginBottomPosition = Integer.MIN_VALUE;//评论时的底部初始化位置

    /**
     * Starts as an empty string rather than null, so reading it before any setter call gives "".
     */
    private String mContent = "";

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getmTargetId() {
        return mTargetId;
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getmUserIdYours() {
        return mUserIdYours;
    }

    public void setmUserIdYours(String mUserIdYours) {
        this.mUserIdYours = mUserIdYours;
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getBeginBottomPosition() {
        return beginBottomPosition;
    }

    public void setBeginBottomPosition(int beginBottomPosition) {
        this.beginBottomPosition = beginBottomPosition;
    }

    public int getPicSuccessNum() {
        return picSuccessNum;
    }

    public void setPicSuccessNum(int picSuccessNum) {
        this.picSuccessNum = picSuccessNum;
    }

    /**
     * Adds one per call with no check against picNum; starting from 0, three calls leave
     * picSuccessNum at 3.
     */
    public void addPicSuccessNum() {
        picSuccessNum++;
    }

    /**
     * Overwrites targetUserId with mUserIdYours; with mUserIdYours "12" and targetUserId "5",
     * targetUserId becomes "12", and a null mUserIdYours makes it null.
     */
    public void targetUserIdChangeUserIdYours() {
        setTargetUserId(getmUserIdYours());
    }

    /**
     * Same pattern with cardUserId as the source; cardUserId itself is left unchanged.
     */
    public void targetUserIdChangeCardUserId() {
        setTargetUserId(getCardUserId());
    }

    /**
     * Copies sourceId into mTargetId, so both fields then hold the same string.
     */
    public void targetIdChangeSourceId() {
        setmTargetId(getSourceId());
    }
}
