/*
 * Ties the camera's lifetime to the preview surface. The camera opens when the surface appears and
 * is released when the surface goes away, so coming back reopens it.
 */
package com.calvevan.reading.composition.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * 相机预览：画面建好时开始预览，销毁时释放相机
 */
class CameraSurfaceView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    /**
     * Public so the page can take pictures and switch the light through this same camera.
     */
    val cameraProxy = CameraProxy()

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        cameraProxy.startPreview(holder)
    }

    /**
     * Size changes don't restart the preview.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        cameraProxy.release()
    }
}
