/*
 * Holds the fields of one comment entry, mostly Strings plus one int star count and two lists of
 * EditorDataEntity, and implements Parcelable so it can be written into and rebuilt from an
 * Android Parcel. The Parcel constructor and writeToParcel form a pair that must handle the same
 * values in the same order, and CREATOR connects that constructor to the Parcelable mechanism.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentThemeEntity implements Parcelable {
    private String repliesId;
    private String imageUrl;
    private String userName;
    private String floor;
    /**
     * The only primitive field; it is written with writeInt and read with readInt in the fifth
     * slot of the parcel, so both sides must keep it an int in that position.
     */
    private int starCount;
    private String content;
    private String updateTime;
    /**
     * commentCount and flowerCount are kept as Strings, so any arithmetic on them needs parsing by
     * the caller.
     */
    private String commentCount;
    private String flowerCount;
    private String sealName;
    private String teacherContent;
    private String studentId;
    private String appraiseId;
    private String userId;
    private String teach;
    private List<EditorDataEntity> teacontentList;
    private List<EditorDataEntity> contentList;
    /**
     * These two flags are Strings, not booleans, and start as "true"; an object from the
     * no-argument constructor keeps that value, while one rebuilt from a Parcel takes whatever
     * string was written, which can be null.
     */
    private String editPhone = "true";
    private String appraiseEditPhone = "true";

    /**
     * Leaves every field at its initializer: Strings and lists null, starCount 0, and the two edit
     * flags "true"; callers fill it through setters.
     */
    public CommentThemeEntity(){}
    /**
     * Reads seventeen values, sixteen strings and one int, in exactly the order writeToParcel
     * writes them. A Parcel carries no field names, so inserting, removing or reordering a read
     * without the same change in writeToParcel shifts every later value into the wrong field.
     */
    protected CommentThemeEntity(Parcel in) {
        repliesId = in.readString();
        imageUrl = in.readString();
        userName = in.readString();
        floor = in.readString();
        starCount = in.readInt();
        content = in.readString();
        updateTime = in.readString();
        commentCount = in.readString();
        flowerCount = in.readString();
        sealName = in.readString();
        teacherContent = in.readString();
        studentId = in.readString();
        appraiseId = in.readString();
        userId = in.readString();
        teach = in.readString();
        editPhone = in.readString();
        appraiseEditPhone = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild objects: createFromParcel hands
     * the Parcel to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<CommentThemeEntity> CREATOR = new Creator<CommentThemeEntity>() {
        @Override
        public CommentThemeEntity createFromParcel(Parcel in) {
            return new CommentThemeEntity(in);
        }

        @Override
        public CommentThemeEntity[] newArray(int size) {
            return new CommentThemeEntity[size];
        }
    };

    public String getAppraiseEditPhone() {
        return appraiseEditPhone;
    }

    public void setAppraiseEditPhone(String appraiseEditPhone) {
        this.appraiseEditPhone = appraiseEditPhone;
    }

    public String getEditPhone() {
        return editPhone;
    }

    public void setEditPhone(String editPhone) {
        this.editPhone = editPhone;
    }

    public String getTeach() {
        return teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public String getRepliesId() {
        return repliesId;
    }

    public void setRepliesId(String repliesId) {
        this.repliesId = repliesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getTeacherContent() {
        return teacherContent;
    }

    public void setTeacherContent(String teacherContent) {
        this.teacherContent = teacherContent;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public List<EditorDataEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<EditorDataEntity> contentList) {
        this.contentList = contentList;
    }

    public List<EditorDataEntity> getTeacontentList() {
        return teacontentList;
    }

    public void setTeacontentList(List<EditorDataEntity> teacontentList) {
        this.teacontentList = teacontentList;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, the only case the
     * CONTENTS_FILE_DESCRIPTOR bit marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes in the same order the Parcel constructor reads; writeString accepts null and
        // readString gives null back, so null fields survive the round trip.
        parcel.writeString(repliesId);
        parcel.writeString(imageUrl);
        parcel.writeString(userName);
        parcel.writeString(floor);
        parcel.writeInt(starCount);
        parcel.writeString(content);
        parcel.writeString(updateTime);
        parcel.writeString(commentCount);
        parcel.writeString(flowerCount);
        parcel.writeString(sealName);
        parcel.writeString(teacherContent);
        parcel.writeString(studentId);
        parcel.writeString(appraiseId);
        parcel.writeString(userId);
        parcel.writeString(teach);
        parcel.writeString(editPhone);
        parcel.writeString(appraiseEditPhone);
    }
}
