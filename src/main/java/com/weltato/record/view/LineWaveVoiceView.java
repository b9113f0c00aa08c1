/*
 * Draws a centered time string with ten vertical bars on each side. The bars bounce while a frame
 * loop runs and rest at a small fixed height otherwise. startRecord posts waveRunnable, which
 * advances phase and redraws every 80 ms for as long as isStart stays true. stopRecord clears the
 * flag, removes the runnable and resets phase. text and isStart are volatile and the setters post
 * their redraws, so a background thread's update reaches the next onDraw.
 */
package com.weltato.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音/播放时的波形条：中间是时间文字，两边是竖线，startRecord 后竖线上下起伏，stopRecord 后静止。
 * setText may be called from any thread (AudioWindow calls it from the timer thread).
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 10;
    private static final long FRAME_DELAY = 80;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private volatile String text = "00:00";
    private volatile boolean isStart = false;
    /**
     * A frame counter that only affects drawing while isStart is true; stopRecord resets it to 0.
     */
    private int phase = 0;

    private final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked on every frame, so stopRecord ends the loop even if a tick was
            // already queued.
            if (isStart) {
                phase++;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#24B6FF"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized void setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
    }

    public synchronized void startRecord() {
        isStart = true;
        // Removing first prevents two loops from running at once, which would double the speed,
        // when startRecord is called twice.
        removeCallbacks(waveRunnable);
        post(waveRunnable);
    }

    public synchronized void stopRecord() {
        isStart = false;
        removeCallbacks(waveRunnable);
        phase = 0;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending frame so the loop stops once the view is detached.
        removeCallbacks(waveRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Read once into a local so the measured width and the drawn text match even if setText
        // replaces the field during the draw.
        String current = text;
        float textWidth = textPaint.measureText(current);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centers the glyphs on centerY. For example,
        // ascent -30 and descent 8 move the baseline down by 11.
        canvas.drawText(current, centerX, centerY - (fm.ascent + fm.descent) / 2, textPaint);

        float gap = 6 * density;
        // Bar half-heights run from minHalf to maxHalf. With height 100 px at density 2, maxHalf
        // is 46 and minHalf is 4. The floor of one density unit keeps the range positive in very
        // short views.
        float maxHalf = Math.max(getHeight() / 2f - 2 * density, density);
        float minHalf = Math.min(2 * density, maxHalf);
        for (int i = 0; i < LINE_COUNT; i++) {
            float half;
            if (isStart) {
                // 起伏：每条线相位错开，随帧前移
                double wave = Math.abs(Math.sin((phase + i * 1.7) * 0.6));
                half = (float) (minHalf + (maxHalf - minHalf) * wave);
            } else {
                half = minHalf;
            }
            // Bars start two gaps beyond the text's edge and step one gap apart. With text 100 px
            // wide and a 12 px gap, bar 0 sits 74 px from the center.
            float offset = textWidth / 2 + gap * (i + 2);
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, linePaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, linePaint);
        }
    }
}
