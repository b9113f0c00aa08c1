/*
 * Scans a QR code with the camera view and hands its text back to the caller as the activity
 * result under the key "result". The companion starter opens the screen for a result, and
 * setupView makes the activity the scan view's delegate so the success, brightness and
 * camera-error callbacks arrive here. onStart starts the camera and scan box at once when camera
 * permission is already held, and otherwise asks for it first. onStop and onDestroy stop the
 * camera and release the view, so scanning runs only between start and stop.
 */
package com.calvevan.common.res.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.util.Log

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.luck.picture.lib.permissions.RxPermissions
import com.project.common.base.BasicActivity
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.R
import com.calvevan.common.res.utils.UPermission

import kotlinx.android.synthetic.main.public_activity_qrcode_scan.*

/**
 * 二维码扫描
 */

@FullScreen
class QrCodeScanActivity : BasicActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int {
        return R.layout.public_activity_qrcode_scan
    }

    override fun setupView() {
        zxingview!!.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            zxingview!!.startCamera()
            zxingview!!.startSpotAndShowRect()
        } else {
            // Permission is not held yet, so requestEach emits one result for the camera
            // permission. Only a grant starts the camera; any denial shows a toast and closes the
            // screen.
            RxPermissions(this)
                    .requestEach(Manifest.permission.CAMERA)
                    .subscribe {
                        if (it.granted) {
                            zxingview!!.startCamera()
                            zxingview!!.startSpotAndShowRect()
                        } else if (it.shouldShowRequestPermissionRationale) {
                            ToastUtil.show(activity, "缺少相机权限，功能不可用")
                            finish()
                        } else {
                            ToastUtil.show(activity, "缺少相机权限，功能不可用，请开启权限")
                            finish()
                            UPermission.gotoPermission(this)
                        }
                    }
        }
    }

    override fun onStop() {
        zxingview!!.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        zxingview!!.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored, so the screen stays open and no result is set.
        if (result != null) {
            val intent = Intent()
            intent.putExtra("result", result)
            // The caller reads the scanned text from the "result" extra in onActivityResult under
            // the request code passed to the starter.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        val tipText = zxingview!!.scanBoxView.tipText
        if (isDark) {
            // The dark hint is added at most once, however often the dark callback repeats.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                zxingview!!.scanBoxView.tipText = tipText + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Everything from the hint onward is cut off, so "scan tip" plus the hint goes
                // back to "scan tip".
                val endIndex = tipText.indexOf("\n环境过暗，请打开闪光灯")
                zxingview!!.scanBoxView.tipText = tipText.substring(0, endIndex)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错")
    }

    companion object {
        fun startQrCodeScanActivityForResult(context: Activity, requestCode: Int) {
            val intent = Intent(context, QrCodeScanActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
