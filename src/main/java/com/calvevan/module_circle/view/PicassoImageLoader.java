/*
 * Loads one network image with Glide. The large view uses fitCenter, so the whole picture shows
 * inside the view. The thumbnail uses centerCrop, so it fills its square and its edges are cut.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片
 */
public class PicassoImageLoader implements MediaLoader {

    private final String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public boolean isImage() {
        // True lets ScrollGalleryView attach its page click listener.
        return true;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().fitCenter()).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView) {
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(thumbnailView);
    }
}
