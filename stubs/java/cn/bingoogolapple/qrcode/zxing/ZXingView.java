// Stand-in for BGAQRCode 1.3.7 (cn.bingoogolapple.qrcode.zxing.ZXingView): the ZXing-backed scanning view
// used from layouts. All behaviour is in the QRCodeView stand-in (no camera is opened, nothing is decoded).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
