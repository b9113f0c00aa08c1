/*
 * Loads images into an ImageView with Glide and a placeholder, with crop or fit options per
 * layout. fillContentImg and fillContentImgThree center-crop, fillContentImgTwo fits the whole
 * image, and fillListImg also resizes to 300 by 300.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvevan.module_circle.R;

/**
 * 正文和列表里的图片：一行一张、两张、三张时的尺寸不同；文件服务器上的路径补上文件服务器地址
 */
public class ImageUtil {

    /** 一行一张 */
    public static void fillContentImgTwo(Context context, ImageView view, String url) {
        load(context, view, url, new RequestOptions().fitCenter());
    }

    /** 一行两张 */
    public static void fillContentImg(Context context, ImageView view, String url) {
        load(context, view, url, new RequestOptions().centerCrop());
    }

    /** 一行三张 */
    public static void fillContentImgThree(Context context, ImageView view, String url) {
        load(context, view, url, new RequestOptions().centerCrop());
    }

    /** 列表里的缩略图 */
    public static void fillListImg(Context context, ImageView view, String url) {
        load(context, view, url, new RequestOptions().centerCrop().override(300, 300));
    }

    private static void load(Context context, ImageView view, String url, RequestOptions options) {
        // Null, any value starting with "http" (https included) and paths starting with "/" pass
        // unchanged. Any other value is taken as relative, so "img/a.png" becomes
        // Network.FILE_SERVER_COMMON_URL + "/img/a.png".
        String full = url == null || url.startsWith("http") || url.startsWith("/") ? url : Network.FILE_SERVER_COMMON_URL + "/" + url;
        Glide.with(context).load(full).apply(options.placeholder(R.drawable.shape_image_default)).into(view);
    }
}
