package com.calvevan.reading.share.entity;

import android.graphics.Bitmap;

/**
 * 分享内容
 * url is shared for ShareType.LINK, VIDEO and AUDIO; bitmap only for ShareType.BITMAP. thumb may be
 * left null.
 */
public class ShareContentEntity {

    //链接
    private String url;
    //标题
    private String title;
    //描述
    private String des;
    //分享的图片
    private Bitmap bitmap;
    //缩略图
    private ThumbEntity thumb;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ThumbEntity getThumb() {
        return thumb;
    }

    public void setThumb(ThumbEntity thumb) {
        this.thumb = thumb;
    }
}
