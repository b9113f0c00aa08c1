package com.example.ccpaintview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.ccpaintview.brush.PressurePenBrush;
import com.example.ccpaintview.system.CcCommonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard's drawing surface: while drawing is on, the finger or pen draws strokes with the
 * pressure pen (PressurePenBrush) in the pen colour and width the system settings give
 * (CcCommonInterface); the strokes are kept and drawn again when the view changes size. While
 * drawing is off, touches go through to what lies under it.
 */
public class CcPaintView extends View {
    private final CcCommonInterface mPenSettings;
    private final List<PointStroke> mStrokes = new ArrayList<>();
    private final Matrix mIdentity = new Matrix();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private PressurePenBrush mBrush;
    private boolean mDrawing;

    public CcPaintView(Context context) {
        this(context, null);
    }

    public CcPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPenSettings = new CcCommonInterface(context);
    }

    public void setDrawing(boolean drawing) {
        mDrawing = drawing;
    }

    public boolean isDrawing() {
        return mDrawing;
    }

    /** The strokes drawn so far. */
    public int getStrokeCount() {
        return mStrokes.size();
    }

    /** Rubs everything out. */
    public void clear() {
        mStrokes.clear();
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        for (PointStroke stroke : mStrokes) {
            newBrush().redraw(mCanvas, stroke, mIdentity);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrawing || mCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float p = event.getPressure();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mBrush = newBrush();
                mBrush.touchDown(mCanvas, x, y, p);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBrush != null) {
                    mBrush.touchMove(mCanvas, x, y, p);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBrush != null) {
                    mBrush.touchUp(mCanvas, x, y, p);
                    mStrokes.add(mBrush.getPointStroke());
                    mBrush = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** A pen of the system's colour, its width scaled to the screen. */
    private PressurePenBrush newBrush() {
        int color = (int) mPenSettings.getPenColor();
        int size = Math.round(mPenSettings.getPenWidth() * 4 * getResources().getDisplayMetrics().density);
        return new PressurePenBrush(getContext(), Math.max(1, size), color, Paint.Style.STROKE, true);
    }
}
