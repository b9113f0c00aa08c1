/*
 * Draws the current image as a circle that fills the smaller of the view's padded width and
 * height, cropped from the image's center. Every image setter and size change turns the drawable
 * into a bitmap, and updateShader then rebuilds a BitmapShader whose matrix scales and centers
 * that bitmap. onDraw only draws one circle with that shader, so the ImageView's own scaleType
 * drawing is never used.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片（头像等）：把图片居中裁剪后画在控件中间的圆里
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /**
     * These fields are computed in updateShader and used in onDraw; bitmap is null when the
     * drawable is null or cannot be rasterized.
     */
    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private float centerX;
    private float centerY;
    private float radius;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new drawable has to be turned into a bitmap again here, because onDraw reads the
        // cached shader, not getDrawable().
        initBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle and the scale depend on the view size, and the size is 0 until layout, so the
        // bitmap is rebuilt here. Drawables with no intrinsic size are also drawn at the view's
        // size.
        initBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding changes the available area but not the bitmap, so only the shader is recomputed.
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmapShader == null) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, bitmapPaint);
    }

    private void initBitmap() {
        bitmap = getBitmapFromDrawable(getDrawable());
        updateShader();
    }

    /**
     * 圆的直径取可用宽高的较小值；图片按较短边缩放（居中裁剪）铺满这个圆
     */
    private void updateShader() {
        if (bitmap == null) {
            bitmapShader = null;
            invalidate();
            return;
        }
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is 0, so the method returns here. It runs again once
        // onSizeChanged calls initBitmap.
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        float diameter = Math.min(availableWidth, availableHeight);
        radius = diameter / 2f;
        centerX = getPaddingLeft() + availableWidth / 2f;
        centerY = getPaddingTop() + availableHeight / 2f;

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The scale maps the shorter bitmap side onto the diameter, and the translation centers
        // the scaled bitmap on the circle. For a 100px circle with no padding and a 200x100
        // bitmap, the scale is 1, dx is 50 - 100 = -50 and dy is 0, so the middle 100x100 is
        // shown.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float dx = centerX - bitmap.getWidth() * scale / 2f;
        float dy = centerY - bitmap.getHeight() * scale / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        bitmapShader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(bitmapShader);
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is reused without copying.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 纯色等没有固有尺寸的图片按控件大小绘制
        if (drawable instanceof ColorDrawable || width <= 0 || height <= 0) {
            width = Math.max(getWidth(), 1);
            height = Math.max(getHeight(), 1);
        }
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
