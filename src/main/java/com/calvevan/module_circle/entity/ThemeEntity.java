/*
 * Holds one posting record for the circle module on top of the fields inherited from
 * CommentEntity, with plain getters and setters for each field. It implements Parcelable so it can
 * be passed between Android components: writeToParcel lets the parent write its fields first and
 * then appends this class's fields in one fixed order, and the protected Parcel constructor reads
 * them back in that same order after the parent constructor. CREATOR is the hook Android uses to
 * call that constructor. The editor data list lives only in memory and in toString.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 主题功能的实体类
 */

public class ThemeEntity extends CommentEntity implements Parcelable {
    //首页显示
    public static final int ALL = 0;//0代表全部
    /**
     * Values meant for type; setType and the Parcel reader accept any int, so nothing here keeps
     * type within 0 to 3.
     */
    public static final int THEME = 1;//1代表主题
    public static final int NOTICE = 2;//2代表通知
    public static final int SPECIAL = 3;//3代表专题

    private int activityCount;//关联活动的数量
    private long activityId;//活动ID
    private int browseCount;//浏览次数
    private long circleId;//所属主题ID
    private String circleName;//所属主题
    private String intro;//发布里面的简介
    private String trueName;//发布则昵称
    private String userImage;// 发布者头像
    private long releaseId;//发布则ID
    private int replyCount;//回复数量
    private long time;//发布时间
    private String title;//标题
    private int type;//类型
    private boolean isAttention;// 是否关注
    private int attentionCount;// 关注人数

    /**
     * Neither written by writeToParcel nor read by the Parcel constructor, so an instance rebuilt
     * from a Parcel has this null even when the sender's list was set.
     */
    private List<EditorDataEntity> listEditorData;

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Passes dest and flags to the parent first so its fields take the start of the parcel;
     * nothing in this method reads flags itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.activityCount);
        dest.writeLong(this.activityId);
        dest.writeInt(this.browseCount);
        dest.writeLong(this.circleId);
        // writeString accepts null and the matching readString hands null back, so an unset name,
        // intro, nickname, image or title survives the trip as null.
        dest.writeString(this.circleName);
        dest.writeString(this.intro);
        dest.writeString(this.trueName);
        dest.writeString(this.userImage);
        dest.writeLong(this.releaseId);
        dest.writeInt(this.replyCount);
        dest.writeLong(this.time);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.isAttention ? (byte) 1 : (byte) 0);
        dest.writeInt(this.attentionCount);
    }

    /**
     * Leaves every numeric field at 0, isAttention false and every reference null until the
     * setters fill them.
     */
    public ThemeEntity() {
    }

    /**
     * Mirrors writeToParcel. The parent reads first, then int, long, int, long, four strings,
     * long, int, long, string, int, byte, int. Inserting or reordering a field here without doing the same
     * there shifts every value after it.
     */
    protected ThemeEntity(Parcel in) {
        super(in);
        this.activityCount = in.readInt();
        this.activityId = in.readLong();
        this.browseCount = in.readInt();
        this.circleId = in.readLong();
        this.circleName = in.readString();
        this.intro = in.readString();
        this.trueName = in.readString();
        this.userImage = in.readString();
        this.releaseId = in.readLong();
        this.replyCount = in.readInt();
        this.time = in.readLong();
        this.title = in.readString();
        this.type = in.readInt();
        this.isAttention = in.readByte() != 0;
        this.attentionCount = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparceling; createFromParcel
     * delegates to the Parcel constructor and newArray returns an array of nulls of the asked
     * size.
     */
    public static final Creator<ThemeEntity> CREATOR = new Creator<ThemeEntity>() {
        @Override
        public ThemeEntity createFromParcel(Parcel source) {
            return new ThemeEntity(source);
        }

        @Override
        public ThemeEntity[] newArray(int size) {
            return new ThemeEntity[size];
        }
    };

    /**
     * 0 means the flattened form carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<EditorDataEntity> getListEditorData() {
        return listEditorData;
    }

    public void setListEditorData(List<EditorDataEntity> listEditorData) {
        this.listEditorData = listEditorData;
    }

    @Override
    public String toString() {
        // Unlike the Parcel form, this includes listEditorData, printed through the list's own
        // toString, and prints "null" for any unset string.
        return "ThemeEntity{" +
                "activityCount=" + activityCount +
                ", activityId=" + activityId +
                ", browseCount=" + browseCount +
                ", circleId=" + circleId +
                ", circleName='" + circleName + '\'' +
                ", intro='" + intro + '\'' +
                ", trueName='" + trueName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", releaseId=" + releaseId +
                ", replyCount=" + replyCount +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", isAttention=" + isAttention +
                ", attentionCount=" + attentionCount +
                ", listEditorData=" + listEditorData +
                '}';
    }
}
