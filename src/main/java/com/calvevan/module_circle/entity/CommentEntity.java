/*
 * Holds the content shared by subclasses, writes it to a Parcel and reads it back, and maps
 * mediaType to a list layout in getItemType. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order. A subclass adds its own fields after this base part on both
 * sides.
 */
package com.calvevan.module_circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 主题、评论共有的内容：发布者 userId，正文 content（列表里为第一段文字），mediaType 为内容的类型，
 * imageList 为正文中的图片，hasAudio / hasVideo 表示正文中有音频、视频，mediaPath 为音频地址
 */
public abstract class CommentEntity implements Parcelable {

    /**
     * userId and createTime have no setters; in the shown code only the Parcel constructor assigns
     * them.
     */
    private long userId;
    private String content;
    private String mediaType;
    private String mediaPath;
    private boolean hasAudio;
    private boolean hasVideo;
    private long createTime;
    private List<EditorDataEntity> imageList;

    public CommentEntity() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: a long, three strings, two bytes
     * for the flags, a long, then the list. A change in one method must be mirrored in the other.
     */
    protected CommentEntity(Parcel in) {
        userId = in.readLong();
        content = in.readString();
        mediaType = in.readString();
        mediaPath = in.readString();
        hasAudio = in.readByte() != 0;
        hasVideo = in.readByte() != 0;
        createTime = in.readLong();
        // The class loader lets the elements be rebuilt as EditorDataEntity; writeList stored them
        // in their Serializable form.
        imageList = in.readArrayList(EditorDataEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(content);
        dest.writeString(mediaType);
        dest.writeString(mediaPath);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeByte((byte) (hasVideo ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeList(imageList);
    }

    public long getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 评论列表里的布局类型：0 文字，1 图片，2 音频（按 mediaType）
     */
    public int getItemType() {
        // "videoTag" and any other value, null included, fall to 0, so video content uses the text
        // layout here; "audioTag" gives 2.
        if ("imageTag".equals(mediaType)) return 1;
        if ("audioTag".equals(mediaType)) return 2;
        return 0;
    }

    public List<EditorDataEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<EditorDataEntity> imageList) {
        this.imageList = imageList;
    }
}
