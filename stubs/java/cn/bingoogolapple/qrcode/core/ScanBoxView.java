// Stand-in for BGAQRCode 1.3.7 (cn.bingoogolapple.qrcode.core.ScanBoxView): the overlay of the scanning
// view. It dims the preview outside a centred square box, draws the box corners and draws the tip text
// (one line per "\n") under the box.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The box size and place, the colours and the corner length are fixed here and no styling
 * attributes are read; the library's ScanBoxView takes these from its qrcv_ attributes and also
 * animates a moving scan line, which this stub never draws.
 */
public class ScanBoxView extends View {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final float mDensity;
    private String mTipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mMaskPaint.setColor(0x33000000);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(3 * mDensity);
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextAlign(Paint.Align.CENTER);
        mTipPaint.setTextSize(14 * mDensity);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = (int) Math.min(200 * mDensity, Math.min(w, h) * 0.7f);
        int left = (w - side) / 2;
        int top = (h - side) / 3;
        mFrame.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mFrame.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);

        float len = 20 * mDensity;
        float l = mFrame.left, t = mFrame.top, r = mFrame.right, b = mFrame.bottom;
        canvas.drawLine(l, t, l + len, t, mCornerPaint);
        canvas.drawLine(l, t, l, t + len, mCornerPaint);
        canvas.drawLine(r, t, r - len, t, mCornerPaint);
        canvas.drawLine(r, t, r, t + len, mCornerPaint);
        canvas.drawLine(l, b, l + len, b, mCornerPaint);
        canvas.drawLine(l, b, l, b - len, mCornerPaint);
        canvas.drawLine(r, b, r - len, b, mCornerPaint);
        canvas.drawLine(r, b, r, b - len, mCornerPaint);

        float lineHeight = mTipPaint.getFontSpacing();
        float y = b + 2 * lineHeight;
        for (String line : mTipText.split("\n")) {
            canvas.drawText(line, w / 2f, y, mTipPaint);
            y += lineHeight;
        }
    }
}
