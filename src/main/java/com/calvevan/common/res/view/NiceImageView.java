/*
 * Clips the ImageView's normal drawing to a circle or a rounded rectangle, and can draw a border
 * inside the view's edge. The clip path is rebuilt whenever the size, shape, radius or border
 * width changes. onDraw clips only while drawing the image, then restores the canvas, so the
 * border is drawn on top without being clipped.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calvevan.common.res.R;

/**
 * 圆角 / 圆形图片（书封面、头像），可带描边。
 * 属性：is_circle 是否圆形，corner_radius 圆角，border_width 描边宽度，border_color 描边颜色
 */
public class NiceImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isCircle;
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.WHITE;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Values not set in XML fall back to the defaults given here: not a circle, radius 0,
            // no border, white color.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView, defStyleAttr, 0);
            isCircle = ta.getBoolean(R.styleable.NiceImageView_is_circle, false);
            cornerRadius = ta.getDimension(R.styleable.NiceImageView_corner_radius, 0);
            borderWidth = ta.getDimension(R.styleable.NiceImageView_border_width, 0);
            borderColor = ta.getColor(R.styleable.NiceImageView_border_color, Color.WHITE);
            ta.recycle();
        }
        // STROKE draws only the outline, so the border never fills over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void isCircle(boolean isCircle) {
        this.isCircle = isCircle;
        updatePath();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        updatePath();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        updatePath();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    private void updatePath() {
        clipPath.reset();
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            if (isCircle) {
                // The circle uses the shorter side as its diameter. In a view that is not square,
                // the longer direction is cut off on both sides.
                clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            } else {
                rect.set(0, 0, width, height);
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no circle and radius 0, clipping is skipped because it would cut nothing; an empty
        // path, before layout, is also skipped so the image is not clipped away.
        boolean clip = !clipPath.isEmpty() && (isCircle || cornerRadius > 0);
        // Saving and restoring around the clip keeps the border below outside the clip.
        int save = canvas.save();
        if (clip) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    /**
     * 描边画在图片边缘以内
     */
    private void drawBorder(Canvas canvas) {
        if (borderWidth <= 0) {
            return;
        }
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        // A stroke is centered on its path, so the path is moved in by half the width to keep the
        // whole border inside the view. A width of 4 moves the edges in by 2 and shrinks the
        // corner radius by 2, so the border follows the clipped corner; the radius never goes
        // below 0.
        float half = borderWidth / 2f;
        int width = getWidth();
        int height = getHeight();
        if (isCircle) {
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - half, borderPaint);
        } else {
            rect.set(half, half, width - half, height - half);
            float radius = Math.max(0, cornerRadius - half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
