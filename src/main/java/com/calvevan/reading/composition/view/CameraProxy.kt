/*
 * Wraps one android.hardware.Camera through a nullable reference. takePicture and setLight
 * therefore do nothing before startPreview or after release.
 */
package com.calvevan.reading.composition.view

import android.hardware.Camera
import android.view.SurfaceHolder

/**
 * 后置相机：预览、拍照、闪光灯；相机在第一次预览时打开，release 后可再次打开。
 * 预览转 90 度竖着显示（拍下的照片由调用方同样转 90 度）
 */
class CameraProxy {

    private var camera: Camera? = null

    fun startPreview(holder: SurfaceHolder) {
        try {
            if (camera == null) {
                // The camera is opened only once, and later previews reuse it.
                camera = Camera.open()
            }
            camera?.setDisplayOrientation(90)
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: Exception) {
            // 没有相机或相机被占用：不预览
            e.printStackTrace()
        }
    }

    fun takePicture(callback: Camera.PictureCallback) {
        camera?.takePicture(null, null, callback)
    }

    fun setLight(on: Boolean) {
        // The parameters are read, changed and written back whole. Torch mode keeps the flash lit
        // until it is turned off.
        val parameters = camera?.parameters ?: return
        parameters.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        camera?.parameters = parameters
    }

    fun release() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
