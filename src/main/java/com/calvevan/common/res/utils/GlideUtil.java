/*
 * Loads images into an ImageView with Glide, optionally with placeholder and error images or with
 * a blur applied. Every public load first calls canLoad, which unwraps the view's context to its
 * Activity and skips the request once that Activity is finishing or destroyed. The blur shrinks
 * the bitmap by a sampling factor, then runs a horizontal and a vertical box blur twice, which
 * approximates a Gaussian. The same blur can be called directly through blur(), or used inside
 * Glide through the BlurTransformation class. BlurTransformation's equals, hashCode and disk cache
 * key all depend on the radius, so Glide caches each radius separately.
 */
package com.calvevan.common.res.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static void loadImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * @param placeholder 加载中显示的图片，0 为不显示
     * @param error       加载失败（或地址为空）时显示的图片，0 为不显示
     */
    public static void loadImage(ImageView imageView, String url, int placeholder, int error) {
        if (!canLoad(imageView)) {
            return;
        }
        // The error image is also used as the fallback, so a null url shows the error image
        // instead of an empty view.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error).fallback(error);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * 加载高斯模糊（近似）后的图片，用作背景
     *
     * @param radius 模糊半径（像素），越大越模糊
     */
    public static void loadBlurImage(ImageView imageView, String url, int radius) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius)))
                .into(imageView);
    }

    /**
     * 图片缩小 sampling 倍后做模糊（近似高斯模糊）
     *
     * @param radius 模糊半径（原图的像素）
     */
    public static Bitmap blur(Bitmap bitmap, int sampling, int radius) {
        // Both values are raised to at least 1 so a zero or negative argument cannot divide by
        // zero or give an empty window; a null pool makes the blur allocate a new bitmap.
        return BlurTransformation.blur(null, bitmap, Math.max(1, sampling), Math.max(1, radius));
    }

    /**
     * 页面已经销毁时 Glide 会抛异常，这时不再加载
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        // View contexts are often wrappers, such as a ContextThemeWrapper, around the Activity, so
        // base contexts are peeled off until an Activity is reached or no wrapper is left.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that never reaches an Activity, such as the application context, has no page
        // lifecycle to check, so loading is allowed.
        return true;
    }

    /**
     * 模糊变换：先按 SAMPLING 缩小，再做两遍横竖方向的盒式模糊（近似高斯模糊）
     */
    static class BlurTransformation extends BitmapTransformation {

        /**
         * The ID is combined with the radius in updateDiskCacheKey and hashCode, so two
         * transformations with different radii never share a cached result.
         */
        private static final String ID = "com.calvevan.common.res.utils.GlideUtil.BlurTransformation";
        private static final int SAMPLING = 2;

        private final int radius;

        BlurTransformation(int radius) {
            // The radius is clamped to at least 1 here so equals, hashCode and the cache key see
            // the same value that blur uses.
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return blur(pool, toTransform, SAMPLING, radius);
        }

        /**
         * 缩小 sampling 倍后模糊；pool 为 null 时新建图片
         */
        static Bitmap blur(BitmapPool pool, Bitmap toTransform, int sampling, int radius) {
            // Integer division can reach 0 for images smaller than the sampling factor, so each
            // side is kept at 1 or more. For example, a 100x60 image with sampling 2 becomes
            // 50x30.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap bitmap = pool != null ? pool.get(width, height, Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas by the target-to-source ratio lets the full source be drawn at
            // 0,0 into the smaller bitmap, and FILTER_BITMAP_FLAG smooths the downscale.
            canvas.scale((float) width / toTransform.getWidth(), (float) height / toTransform.getHeight());
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The radius is given in source pixels, so it is divided by the sampling factor to
            // match the shrunk bitmap. Radius 10 with sampling 2 gives r = 5, which is an 11-pixel
            // window.
            int r = Math.max(1, radius / sampling);
            int[] temp = new int[pixels.length];
            // Each pass blurs rows from pixels into temp, then columns from temp back into pixels,
            // so the result always ends up in pixels. Two passes of a box blur come closer to a
            // Gaussian than one.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, temp, width, height, r, true);
                boxBlur(temp, pixels, width, height, r, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * 一个方向的盒式模糊：每个像素取前后 r 个像素（边缘取边界像素）的平均值
         */
        private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            // The window holds r pixels on each side plus the center pixel, and each channel sum
            // is divided by this count.
            int window = r * 2 + 1;
            for (int line = 0; line < lines; line++) {
                int sa = 0, sr = 0, sg = 0, sb = 0;
                // The first window is centered on position 0, so its left half is clamped to the
                // edge pixel. With r = 1 it sums p0, p0 and p1.
                for (int i = -r; i <= r; i++) {
                    int c = in[index(line, clamp(i, length), width, horizontal)];
                    sa += c >>> 24;
                    sr += (c >> 16) & 0xff;
                    sg += (c >> 8) & 0xff;
                    sb += c & 0xff;
                }
                for (int i = 0; i < length; i++) {
                    out[index(line, i, width, horizontal)] =
                            ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                    // The sums slide one step: the pixel entering at i+r+1 is added and the pixel
                    // leaving at i-r is removed, both clamped to the edges. With r = 1, after i =
                    // 0 this turns p0,p0,p1 into p0,p1,p2, so each output costs constant time
                    // whatever the radius.
                    int add = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                    int remove = in[index(line, clamp(i - r, length), width, horizontal)];
                    sa += (add >>> 24) - (remove >>> 24);
                    sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                    sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                    sb += (add & 0xff) - (remove & 0xff);
                }
            }
        }

        private static int index(int line, int i, int width, boolean horizontal) {
            // The pixel array is row-major with stride width, so in vertical mode "line" is the
            // column and i is the row.
            return horizontal ? line * width + i : i * width + line;
        }

        private static int clamp(int i, int length) {
            return i < 0 ? 0 : (i >= length ? length - 1 : i);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius * 31;
        }
    }
}
