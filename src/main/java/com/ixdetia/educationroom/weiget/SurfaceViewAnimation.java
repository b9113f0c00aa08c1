/*
 * Runs the frame loop on its own thread, while start, stop and the surface callbacks coordinate
 * through three flags: mStartRequested is the wish to play, mSurfaceReady tracks the surface, and
 * mRunning marks a live drawing thread. Losing the surface stops the thread but keeps the wish, so
 * surfaceCreated restarts playing from the first frame. Decoding, drawing and sleeping all happen
 * off the main thread, and only the listener calls are handed back to it.
 */
package com.ixdetia.educationroom.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays a frame animation once on a transparent SurfaceView: each drawable of the id array is
 * decoded, fitted into the view and shown for FRAME_MS on a drawing thread. The listener hears
 * onStart and onStop on the main thread (through the activity given to setActivity, otherwise
 * through the view). start may come before the surface exists; playing then begins with it.
 */
public class SurfaceViewAnimation extends SurfaceView implements SurfaceHolder.Callback {

    private static final long FRAME_MS = 80;

    public interface OnFrameFinishedListener {
        void onStart();

        void onStop();
    }

    private OnFrameFinishedListener mListener;
    private Activity mActivity;
    private int[] mFrames = new int[0];
    /**
     * Volatile because the drawing thread checks it before each frame while stop clears it from
     * another thread.
     */
    private volatile boolean mRunning;
    private boolean mSurfaceReady;
    private boolean mStartRequested;
    private Thread mThread;

    public SurfaceViewAnimation(Context context) {
        super(context);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setOnFrameFinisedListener(OnFrameFinishedListener listener) {
        mListener = listener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** Frame drawables in playing order; ids of 0 are skipped. */
    public void setBitmapResoursID(int[] frames) {
        mFrames = frames == null ? new int[0] : frames;
    }

    public void start() {
        mStartRequested = true;
        // Setting mRunning before the thread starts makes a second start during playing do
        // nothing; without a surface, only the request is recorded.
        if (mSurfaceReady && !mRunning) {
            mRunning = true;
            mThread = new Thread(this::play, "SurfaceViewAnimation");
            mThread.start();
        }
    }

    /** Ends the playing without calling the listener. */
    public void stop() {
        mStartRequested = false;
        mRunning = false;
        Thread thread = mThread;
        mThread = null;
        // The interrupt wakes the thread from its frame sleep, and the join then waits up to 500
        // ms. The current-thread check keeps a call made from the drawing thread from joining
        // itself.
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void play() {
        notifyListener(true);
        Rect dst = new Rect();
        // The enhanced for reads mFrames once, so a new array set during playing only affects the
        // next run.
        for (int resId : mFrames) {
            if (!mRunning) {
                return;
            }
            if (resId == 0) {
                continue;
            }
            Bitmap frame = BitmapFactory.decodeResource(getResources(), resId);
            if (frame != null) {
                drawFrame(frame, dst);
                // Each frame is decoded, drawn and recycled before the next one, so at most one
                // frame bitmap is held at a time.
                frame.recycle();
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        // mRunning is still true here only when every frame has played; a stop during playing
        // clears it, so onStop is not called in that case.
        if (mRunning) {
            mStartRequested = false;
            mRunning = false;
            notifyListener(false);
        }
    }

    private void drawFrame(Bitmap frame, Rect dst) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Clearing to transparent first matters because the surface is translucent, and a
            // smaller frame would otherwise leave parts of the previous one visible.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Fit-inside scaling: a 200x200 frame on a 400x300 canvas gets scale min(2, 1.5) =
            // 1.5, so it is drawn 300x300 at left 50, top 0.
            float scale = Math.min(canvas.getWidth() / (float) frame.getWidth(),
                    canvas.getHeight() / (float) frame.getHeight());
            int w = Math.round(frame.getWidth() * scale);
            int h = Math.round(frame.getHeight() * scale);
            int left = (canvas.getWidth() - w) / 2;
            int top = (canvas.getHeight() - h) / 2;
            dst.set(left, top, left + w, top + h);
            canvas.drawBitmap(frame, null, dst, null);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void notifyListener(final boolean started) {
        Runnable call = () -> {
            if (mListener != null) {
                if (started) {
                    mListener.onStart();
                } else {
                    mListener.onStop();
                }
            }
        };
        // Listener calls start on the drawing thread, so they are posted to the main thread;
        // onStart may therefore arrive after the first frame is already drawn.
        if (mActivity != null) {
            mActivity.runOnUiThread(call);
        } else {
            post(call);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mStartRequested) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // stop clears mStartRequested, so its value is saved first and put back afterwards.
        boolean wanted = mStartRequested;
        stop();
        // A surface that goes away mid-play (e.g. the app is hidden) does not cancel the request.
        mStartRequested = wanted;
    }
}
