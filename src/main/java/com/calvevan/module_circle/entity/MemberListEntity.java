/*
 * Holds one member who can be invited. check is the only writable field and serves as a local
 * selection flag in the list.
 */
package com.calvevan.module_circle.entity;

/**
 * 可邀请的圈子成员
 */
public class MemberListEntity {

    private long userId;
    private String trueName;
    private String userImage;
    //本地选中状态
    private boolean check;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
