/*
 * ScrollGalleryView calls loadMedia for each page and loadThumbnail for each strip entry. It
 * checks isImage before adding its own page click.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图浏览里一项的加载器：图片或视频
 */
public interface MediaLoader {

    boolean isImage();

    /** 把大图（视频为封面）放进 imageView */
    void loadMedia(Context context, ImageView imageView);

    /** 缩略图 */
    void loadThumbnail(Context context, ImageView thumbnailView);
}
