/*
 * Holds one reply with its counters and latest comments, and can be passed between components as a
 * Parcel. The Parcel constructor and writeToParcel must stay in step field for field. The counters
 * and the flowered flag have setters, so the shown values can be changed in place.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题的一条回帖：content 为富文本，wordCount 为字数，flowered 表示当前用户已送过花，comment 为最新的几条评论
 */
public class ReplyEntity implements Parcelable {

    private long id;
    private long userId;
    private String trueName;
    private String userImage;
    private String content;
    private long createTime;
    private int wordCount;
    private int flowerCount;
    private int starCount;
    private int commentCount;
    private boolean flowered;
    /**
     * Starts as an empty list, so a new instance returns no null here. setComment, or a Parcel
     * carrying a null list, can still make it null.
     */
    private List<ThemeCommentEntity> comment = new ArrayList<>();

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isFlowered() {
        return flowered;
    }

    public void setFlowered(boolean flowered) {
        this.flowered = flowered;
    }

    public List<ThemeCommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<ThemeCommentEntity> comment) {
        this.comment = comment;
    }

    public ReplyEntity() {
    }

    /**
     * Reads in the order written: id, userId, three strings, createTime, four ints, the flowered
     * byte, then the typed comment list.
     */
    protected ReplyEntity(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        trueName = in.readString();
        userImage = in.readString();
        content = in.readString();
        createTime = in.readLong();
        wordCount = in.readInt();
        flowerCount = in.readInt();
        starCount = in.readInt();
        commentCount = in.readInt();
        // A boolean is stored as one byte, and any nonzero byte reads back as true.
        flowered = in.readByte() != 0;
        // Builds each comment with ThemeCommentEntity.CREATOR. A null list written by
        // writeTypedList comes back as null, not as the empty default.
        comment = in.createTypedArrayList(ThemeCommentEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(trueName);
        dest.writeString(userImage);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeInt(wordCount);
        dest.writeInt(flowerCount);
        dest.writeInt(starCount);
        dest.writeInt(commentCount);
        dest.writeByte((byte) (flowered ? 1 : 0));
        dest.writeTypedList(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances, for example when a
     * ReplyEntity is put in an Intent or Bundle.
     */
    public static final Creator<ReplyEntity> CREATOR = new Creator<ReplyEntity>() {
        @Override
        public ReplyEntity createFromParcel(Parcel in) {
            return new ReplyEntity(in);
        }

        @Override
        public ReplyEntity[] newArray(int size) {
            return new ReplyEntity[size];
        }
    };
}
