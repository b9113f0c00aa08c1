/*
 * Scans a QR code and acts on it instead of returning its text. A code starting with
 * "zhl_login_11" sends a login-state update for the signed-in user to the server, and any other
 * code shows an invalid-code toast and closes the screen. Each onStart asks for camera permission
 * through RxPermissions, and onStop and onDestroy stop and release the scan view. The screen
 * closes once the request ends, whether it succeeds or fails, so the user never sees the server's
 * answer here.
 */
package com.calvevan.common.res.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Log

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.luck.picture.lib.permissions.RxPermissions
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.R
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity
import com.calvevan.common.res.utils.ApiUtil

import kotlinx.android.synthetic.main.public_activity_qrcode_scan.*

/**
 * 功能扫码
 * 直接扫码，不返回扫描内容，根据业务执行相应的功能
 */

@FullScreen
class QrCodeScanFuncActivity : BasicActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int {
        return R.layout.public_activity_qrcode_scan
    }

    override fun setupView() {
        zxingview!!.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        // The camera starts once its permission is granted; a denial closes the screen.
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                zxingview!!.startCamera()
                zxingview!!.startSpotAndShowRect()
            } else {
                ToastUtil.show(activity, "缺少相机权限，功能不可用")
                finish()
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
        // A null result is ignored and scanning goes on.
        if (result != null) {
            if (result.startsWith("zhl_login_11")) {
                qrcodeLoginUpdate(result)
            } else {
                ToastUtil.show(activity, "无效的二维码")
                finish()
            }
        }
    }

    // 二维码内容以 "_" 分隔，第四段为二维码 id
    private fun qrcodeLoginUpdate(result: String) {
        // Trailing empty parts are dropped, so "zhl_login_11_abc" gives ["zhl", "login", "11",
        // "abc"] and the id is "abc". Both "zhl_login_11" and "zhl_login_11_" give only three
        // parts and fall to the invalid branch.
        val array = result.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (array.size > 3) {
            val qrCodeId = array[3]

            // The request body joins the user id and name kept in SpUtil with the id taken from
            // the code.
            val entity = QrcodeLoginUpdateEntity()
            entity.userId = SpUtil.getUserId()
            entity.userName = SpUtil.getUser().name
            entity.state = 2
            entity.qrCodeId = qrCodeId

            val observable = ApiUtil.getApiService(activity).qrcodeLoginUpdate(entity)
            // Both callbacks only close the screen, so success and failure look the same to the
            // user.
            val listener = object : HttpOnNextListener<String>() {
                override fun onNext(response: String) {
                    finish()
                }

                override fun onError(e: Throwable?) {
                    finish()
                }
            }
            HttpManager.getInstance().doHttpRequest(activity, observable, listener, true)
        } else {
            ToastUtil.show(activity, "无效的二维码")
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        val tipText = zxingview!!.scanBoxView.tipText
        if (isDark) {
            // The dark hint is added at most once and is later cut off together with anything
            // after it, as in QrCodeScanActivity.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                zxingview!!.scanBoxView.tipText = tipText + "\n环境过暗，请打开闪光灯"
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                val endIndex = tipText.indexOf("\n环境过暗，请打开闪光灯")
                zxingview!!.scanBoxView.tipText = tipText.substring(0, endIndex)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错")
    }

    companion object {
        fun startActivity(context: Activity) {
            val intent = Intent(context, QrCodeScanFuncActivity::class.java)
            context.startActivity(intent)
        }
    }
}
