// Stand-in for SimpleRatingBar 0.1.5 (com.iarcuschin.simpleratingbar): a View that draws a row of five
// stars, filled up to the rating (fractions fill part of a star).
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int NUMBER_OF_STARS = 5;

    private float mRating;
    private final float mDefaultStarSize;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDefaultStarSize = 20 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFB300);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0xFFFFB300);
    }

    public void setRating(float rating) {
        mRating = Math.max(0f, Math.min(rating, NUMBER_OF_STARS));
        invalidate();
    }

    /** Accepts any number (the app passes Int star counts from Kotlin). */
    public void setRating(Number rating) {
        setRating(rating == null ? 0f : rating.floatValue());
    }

    /** Typed as Number so Kotlin's `rating = someInt` compiles; the value is a Float. */
    public Number getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = (int) (mDefaultStarSize / 4);
        int width = (int) (NUMBER_OF_STARS * mDefaultStarSize + (NUMBER_OF_STARS - 1) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) mDefaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars and gaps (a quarter of a star) share the width; the height also caps the size.
        float size = Math.min(availableH, availableW / (NUMBER_OF_STARS + (NUMBER_OF_STARS - 1) / 4f));
        if (size <= 0) {
            return;
        }
        float gap = size / 4;
        float top = getPaddingTop() + (availableH - size) / 2;
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStar, mFillPaint);
                canvas.restore();
            }
            canvas.drawPath(mStar, mBorderPaint);
        }
    }

    // Five-pointed star inscribed in the size x size square at (left, top).
    private void buildStar(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2 - mBorderPaint.getStrokeWidth();
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
