/*
 * Holds one circle with the current user's role and request status, and can be passed as a Parcel.
 * Among the fields filled from the server, only id and name have setters; checked and selected are
 * local list state. The Parcel constructor and writeToParcel must list the fields in the same
 * order.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习圈
 * role：当前用户在圈中的身份，0 未加入，1 圈主，2 成员；status：加圈申请状态，1 待审核，2 通过，3 拒绝；
 * joinType：1 审核加入，2 自由加入；allow：非成员可浏览；sign：圈号
 */
public class StudycircleEntity implements Parcelable {

    private long id;
    private String name;
    private String logo;
    private String intro;
    private String sign;
    private long userId;
    private String userName;
    private String schoolName;
    /**
     * Unlike the other time fields shown in this module, createTime is a String here, and it is
     * parceled as one.
     */
    private String createTime;
    private int memberCount;
    private int joinType;
    private boolean allow;
    private int role;
    private int status;
    //本地选中状态
    private boolean checked;
    /**
     * Neither checked nor selected is written to the Parcel, so both come back false on the
     * receiving side.
     */
    private boolean selected;

    public StudycircleEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntro() {
        return intro;
    }

    public String getSign() {
        return sign;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public boolean isAllow() {
        return allow;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads in write order: id, four strings, userId, three strings, memberCount, joinType, allow
     * as a byte, role, then status.
     */
    protected StudycircleEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        logo = in.readString();
        intro = in.readString();
        sign = in.readString();
        userId = in.readLong();
        userName = in.readString();
        schoolName = in.readString();
        createTime = in.readString();
        memberCount = in.readInt();
        joinType = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written for allow.
        allow = in.readByte() != 0;
        role = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(intro);
        dest.writeString(sign);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(schoolName);
        dest.writeString(createTime);
        dest.writeInt(memberCount);
        dest.writeInt(joinType);
        dest.writeByte((byte) (allow ? 1 : 0));
        dest.writeInt(role);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses the public static CREATOR to rebuild instances from a Parcel, such as an Intent
     * extra; newArray makes typed arrays of them.
     */
    public static final Creator<StudycircleEntity> CREATOR = new Creator<StudycircleEntity>() {
        @Override
        public StudycircleEntity createFromParcel(Parcel in) {
            return new StudycircleEntity(in);
        }

        @Override
        public StudycircleEntity[] newArray(int size) {
            return new StudycircleEntity[size];
        }
    };
}
