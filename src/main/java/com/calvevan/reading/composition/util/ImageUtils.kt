package com.calvevan.reading.composition.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 拍下的作文照片：存到应用缓存目录（java.io.tmpdir）下的 composition 目录，记住最近一张
 */
object ImageUtils {

    private var latestFile: File? = null

    fun saveBitmap(bitmap: Bitmap) {
        val dir = File(System.getProperty("java.io.tmpdir"), "composition")
        dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        latestFile = file
    }

    /**
     * 最近一张照片的路径；还没有照片时为空字符串
     */
    fun getImageFile(): String = latestFile?.absolutePath ?: ""

    /**
     * 最近一张照片的缩略图（边长约 1/8）
     */
    fun getLatestThumbBitmap(): Bitmap {
        val options = BitmapFactory.Options()
        options.inSampleSize = 8
        return BitmapFactory.decodeFile(getImageFile(), options)
    }
}
