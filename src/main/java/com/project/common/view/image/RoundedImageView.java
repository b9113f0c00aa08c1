/*
 * Clips the image's normal drawing to a rounded rectangle with a 6dp corner radius, then
 * optionally strokes a 2dp border along the same outline. The path and rect are reused on every
 * frame. The border paint is created on the first setBorderColor call, and until then no border is
 * drawn.
 */
package com.project.common.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片，可带边框（setBorderColor）
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private Paint borderPaint;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed in pixels at construction; at density 3 it is 18 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset from the current size on every frame, which also undoes the border inset applied
        // in the previous frame.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save/restore limits the clip to the image, so the border drawn afterwards is not cut by
        // it.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (borderPaint != null) {
            float half = borderPaint.getStrokeWidth() / 2;
            // Insetting by half the stroke keeps the whole stroke inside the view. With a 4 px
            // stroke, the rect shrinks by 2 px per side.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }

    public void setBorderColor(int color) {
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }
        borderPaint.setColor(color);
        invalidate();
    }
}
