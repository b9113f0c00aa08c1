package com.example.ccpaintview.brush;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.ccpaintview.view.PointStroke;
import com.example.ccpaintview.view.StrokePoint;

import java.util.ArrayList;

/**
 * Base of the whiteboard's brushes: follows the pen (touchDown, touchMove, touchUp), keeps the
 * points of the stroke it draws and its path, and draws the stroke again on demand (redraw) with
 * the view's matrix. A subclass draws the stroke in its own way (drawStroke).
 */
public abstract class BaseBrush {
    /** Shape names of a brush, as toString reports them. */
    public static final String SHAPE_FREE = "free";

    protected final Path path = new Path();
    protected final Paint basePaint = new Paint();
    protected final int size;
    protected final Paint.Style style;
    protected final String shape = SHAPE_FREE;
    /** Joins the segments of a stroke into one path (true), or draws each segment alone. */
    protected final boolean isCombinePath;

    private final Matrix matrix = new Matrix();
    private final int color;
    private final ArrayList<StrokePoint> points = new ArrayList<>();
    private float lastX;
    private float lastY;

    /**
     * @param size the stroke's width in pixels at full pressure
     */
    public BaseBrush(int size, int color, Paint.Style style, boolean isCombinePath) {
        this.size = size;
        this.color = color;
        this.style = style;
        this.isCombinePath = isCombinePath;
        basePaint.setColor(color);
        basePaint.setStyle(style);
        basePaint.setStrokeWidth(size);
        basePaint.setAntiAlias(true);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The view's zoom and scroll that the stroke is drawn with; identity by default. */
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public int getColor() {
        return color;
    }

    /** Whether the pen has drawn anything yet. */
    public boolean hasDraw() {
        return !points.isEmpty();
    }

    /** The points of the stroke so far. */
    public PointStroke getPointStroke() {
        return new PointStroke(new ArrayList<>(points));
    }

    /** Draws the path as it stands with the base paint. */
    public void draw(Canvas canvas) {
        canvas.drawPath(path, basePaint);
    }

    public void touchDown(Canvas canvas, float x, float y, float p) {
        points.clear();
        points.add(new StrokePoint(x, y, p));
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void touchMove(Canvas canvas, float x, float y, float p) {
        points.add(new StrokePoint(x, y, p));
        // a curve through the middle of each segment, the last point as its control point
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    public void touchUp(Canvas canvas, float x, float y, float p) {
        points.add(new StrokePoint(x, y, p));
        path.lineTo(x, y);
    }

    /** Draws a kept stroke again (after the view was cleared or moved). */
    public abstract void redraw(Canvas canvas, PointStroke pointStroke, Matrix matrix);

    protected abstract void drawStroke(Canvas canvas, PointStroke pointStroke, Matrix matrix);
}
