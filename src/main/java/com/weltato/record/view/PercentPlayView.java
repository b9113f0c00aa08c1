/*
 * Draws a full grey ring inside the view, with a blue arc over it that starts at the top and
 * sweeps clockwise. The sweep is the played fraction of the total length. setTimeTotalLength and
 * setCurrentPercent each store a millisecond value and redraw. getPercent divides the two and
 * clamps the result to 0..1, so callers can pass raw playback positions without checking them
 * first.
 */
package com.weltato.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放按钮：背景是播放/暂停图标，外圈画播放进度（当前位置 / 总时长）。
 */
public class PercentPlayView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long timeTotalLength = 0;
    private long currentPercent = 0;

    public PercentPlayView(Context context) {
        this(context, null);
    }

    public PercentPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#24B6FF"));
    }

    /**
     * @param timeTotalLength 总时长（毫秒）
     */
    public void setTimeTotalLength(long timeTotalLength) {
        this.timeTotalLength = timeTotalLength;
        invalidate();
    }

    /**
     * @param currentPercent 当前播放位置（毫秒），0 为复位
     */
    public void setCurrentPercent(long currentPercent) {
        this.currentPercent = currentPercent;
        invalidate();
    }

    /** 已播放的比例 0..1 */
    private float getPercent() {
        // A zero or negative total, as before the length is known, draws no progress instead of
        // dividing by it.
        if (timeTotalLength <= 0) {
            return 0f;
        }
        // For example, 30000 of 120000 ms gives 0.25, which is a 90-degree arc. Positions past the
        // total clamp to a full ring.
        return Math.min(1f, Math.max(0f, currentPercent / (float) timeTotalLength));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring's outer edge at the view's bounds instead of
        // cutting it off.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        float sweep = 360f * getPercent();
        if (sweep > 0) {
            // A start angle of -90 puts the arc's origin at the top, because 0 degrees on a Canvas
            // points to the right.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
