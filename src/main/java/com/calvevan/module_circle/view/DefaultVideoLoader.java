/*
 * Stands for one video in the gallery without decoding any frames. Both the large view and the
 * thumbnail show the placeholder drawable, and only the large view opens the video.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 视频：显示占位图，点一下交给系统的播放器播放
 */
public class DefaultVideoLoader implements MediaLoader {

    private final String url;
    private final int placeholder;

    public DefaultVideoLoader(String url, int placeholder) {
        this.url = url;
        this.placeholder = placeholder;
    }

    @Override
    public boolean isImage() {
        // False keeps ScrollGalleryView from replacing the play click listener that loadMedia
        // sets.
        return false;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView) {
        imageView.setImageResource(placeholder);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            context.startActivity(intent);
        });
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView) {
        thumbnailView.setImageResource(placeholder);
    }
}
