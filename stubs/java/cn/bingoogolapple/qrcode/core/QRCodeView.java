// Stand-in for BGAQRCode 1.3.7 (cn.bingoogolapple.qrcode.core.QRCodeView): the scanning view, a preview
// area with a ScanBoxView on top. A camera is a device this stand-in does not rebuild: startCamera()
// opens no camera and decodes no frames; what is held in front of the camera is the text in the system
// property "standin.qrcode" (the start's `scan TEXT`). While the view is spotting it looks at once and
// then every 100 ms, as frames come in; a code it sees is read once (taken from in front of it), its
// text handed to delegate.onScanQRCodeSuccess, and spotting stops until startSpotAndShowRect is called
// again, as the library does. onCameraAmbientBrightnessChanged comes only from a real camera. When no
// camera can be had (no CAMERA permission, or the device reports no camera) startCamera() calls
// delegate.onScanQRCodeOpenCameraError(), as the library does when opening the camera fails.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    private static final String TAG = "QRCodeView";
    /** The system property holding the text of the code in front of the camera. */
    public static final String HELD_CODE = "standin.qrcode";
    private static final long FRAME_MILLIS = 100;

    protected View mCameraPreview;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private boolean mCameraStarted;
    private boolean mSpotting;
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mSpotting) {
                return;
            }
            String code = System.getProperty(HELD_CODE);
            if (code == null) {
                postDelayed(this, FRAME_MILLIS);
                return;
            }
            System.clearProperty(HELD_CODE);
            mSpotting = false;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(code);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCameraPreview = new View(context);
        mCameraPreview.setBackgroundColor(Color.BLACK);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera's preview; reports onScanQRCodeOpenCameraError when there is none to open. */
    public void startCamera() {
        if (mCameraStarted) {
            return;
        }
        String problem = null;
        if (getContext().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            problem = "no CAMERA permission";
        } else if (Camera.getNumberOfCameras() == 0) {
            problem = "no camera on this device (" + Build.MODEL + ")";
        }
        if (problem != null) {
            Log.e(TAG, "open camera failed: " + problem);
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraStarted = true;
    }

    /** Shows the scan box and starts looking for codes in the preview. */
    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(View.VISIBLE);
        mSpotting = mCameraStarted;
        removeCallbacks(mFrame);
        if (mSpotting) {
            post(mFrame);
        }
    }

    /** Stops looking for codes, closes the preview and hides the scan box. */
    public void stopCamera() {
        mSpotting = false;
        removeCallbacks(mFrame);
        mCameraStarted = false;
        mScanBoxView.setVisibility(View.GONE);
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        /** A code was read; result is its text. */
        void onScanQRCodeSuccess(String result);

        /** The preview got dark (true) or light again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
