/*
 * Lazily created singleton that loads a drawable resource, such as an animated image, into an
 * ImageView with Glide. The load is centre-cropped, at high priority, with automatic disk caching.
 * The context passed to the first getDefaule call is stored. Later calls return that same instance
 * whatever context they pass.
 */
package com.calvevan.reading.composition.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideGifUtil {
    private static volatile GlideGifUtil instance;
    private Context mContext;

    private GlideGifUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation on a volatile field; the context argument is used only when the
     * instance is first created.
     */
    public static GlideGifUtil getDefaule(Context context) {
        if (instance == null) {
            synchronized (GlideGifUtil.class) {
                if (instance == null) {
                    instance = new GlideGifUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载本地动态图
     */
    public void setImageViewGif(Context context, ImageView imageView, int resId) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide is bound to the context passed to this method, not to the one stored at creation.
        Glide.with(context)
                .load(resId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded resource into the ImageView
                        // itself.
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }
}
