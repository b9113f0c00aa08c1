/*
 * Models one piece of rich-text editor content and serves as a multi-type list item. getItemType
 * turns the type string into one of the five int constants, which pick the row layout, and ext
 * reads the file extension from url. Because the class is Serializable, an instance and its nested
 * editorDataEntities can be passed whole, and CommentEntity relies on this to parcel its image
 * list.
 */
package com.calvevan.module_circle.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 富文本编辑器的一段内容：type 为 textTag（text 为文字）、imageTag、audioTag、videoTag 或 alinkTag（text 为链接地址，
 * name 为链接标签里的属性）。url 为本地文件或显示用的地址；上传后 path 为文件服务器的保存路径，mediaPath 为文件名，
 * aliasname 为原文件名，poster 为视频封面。position 为多媒体在正文中的位置，editorDataEntities 为同一行的图片。
 */
public class EditorDataEntity implements MultiItemEntity, Serializable {

    /**
     * These are the view type values returned by getItemType. CommentEntity.getItemType uses the
     * same numbers 0, 1 and 2 for text, image and audio.
     */
    public static final int TEXT = 0;
    public static final int IMG = 1;
    public static final int AUDIO = 2;
    public static final int VIDEO = 3;
    public static final int ALINK = 4;

    private String type;
    private String text;
    private String url;
    private String name;
    private String path;
    private String mediaPath;
    private String aliasname;
    private String poster;
    private String localPoster;
    private String mediaDuration;
    private int position;
    /**
     * Nested entries of the same type let one entity hold a row of images; the field is null
     * unless set.
     */
    private List<EditorDataEntity> editorDataEntities;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getLocalPoster() {
        return localPoster;
    }

    public void setLocalPoster(String localPoster) {
        this.localPoster = localPoster;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<EditorDataEntity> getEditorDataEntities() {
        return editorDataEntities;
    }

    public void setEditorDataEntities(List<EditorDataEntity> editorDataEntities) {
        this.editorDataEntities = editorDataEntities;
    }

    /**
     * 文件扩展名（不带点），取自本地文件 url，如 "a/b.png" 为 "png"；没有扩展名时为空串
     */
    public String ext() {
        // Cuts everything up to the last '/' first, so that a dot in a directory name is not read
        // as the extension: "dir.v2/file" gives the file name "file", which has no dot, so the
        // result is "". A null url is treated as "".
        String file = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        // Takes what follows the last dot, so "a.tar.gz" gives "gz" and "a." gives "".
        return dot < 0 ? "" : file.substring(dot + 1);
    }

    @Override
    public int getItemType() {
        // An unknown or null type, as well as "textTag", falls through to TEXT.
        if ("imageTag".equals(type)) return IMG;
        if ("audioTag".equals(type)) return AUDIO;
        if ("videoTag".equals(type)) return VIDEO;
        if ("alinkTag".equals(type)) return ALINK;
        return TEXT;
    }

    @Override
    public String toString() {
        // Leaves out name, aliasname, poster, localPoster, mediaDuration and the nested list.
        return "EditorDataEntity{type='" + type + "', text='" + text + "', url='" + url + "', path='" + path
                + "', mediaPath='" + mediaPath + "', position=" + position + '}';
    }
}
