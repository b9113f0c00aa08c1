package com.calvevan.reading.share.entity;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.media.UMImage;

/**
 * 分享缩略图
 * The bitmap is scaled down to at most MAX_SIZE pixels on its longer side, keeping its proportions,
 * because share platforms reject large thumbnails. A smaller bitmap is used as it is.
 */
public class ThumbEntity {

    //缩略图最长边
    public static final int MAX_SIZE = 150;

    private UMImage thumb;

    public ThumbEntity(Context context, Bitmap bitmap) {
        this.thumb = new UMImage(context, scale(bitmap));
    }

    public UMImage getThumb() {
        return thumb;
    }

    private static Bitmap scale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIZE) {
            return bitmap;
        }
        float ratio = (float) MAX_SIZE / longer;
        int w = Math.max(1, Math.round(width * ratio));
        int h = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
