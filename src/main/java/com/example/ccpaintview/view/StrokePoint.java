package com.example.ccpaintview.view;

/**
 * One point of a stroke with the pen's pressure there (0..1 from the touch screen).
 */
public class StrokePoint {
    /** The width of a stroke at full pressure, in the brush's units (the brush scales it by its size). */
    public static final float MAX_WIDTH = 1.0f;
    /** The thinnest a stroke gets, so that a light touch still draws. */
    public static final float MIN_WIDTH = 0.2f;

    public float x;
    public float y;
    public float pressure;

    public StrokePoint(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    /**
     * The pen's width at this point: grows with the pressure, between MIN_WIDTH and MAX_WIDTH.
     */
    public float getWidth() {
        float p = Math.max(0f, Math.min(1f, pressure));
        return MIN_WIDTH + (MAX_WIDTH - MIN_WIDTH) * p;
    }
}
