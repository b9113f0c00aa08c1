/*
 * Keeps two counters under one lock. saved numbers the next file written and named numbers the
 * next path handed out, while the thumbnail reads the file numbered by saved.
 */
package com.calvevan.reading.composition.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 拍下的作文照片：存到应用缓存目录（java.io.tmpdir）下的 composition 目录，按拍摄顺序编号。
 * 保存在后台进行，拍摄页开始保存后随即取路径，所以第 n 次 getImageFile 给出第 n 次 saveBitmap 写入的文件。
 */
object ImageUtils {

    private val dir = File(System.getProperty("java.io.tmpdir"), "composition")
    /**
     * File names start with the time this object was first used, so counters restarting at 0 in a
     * new process don't overwrite older photos; photo 3 is "<time>_3.jpg".
     */
    private val session = System.currentTimeMillis()
    private var saved = 0
    private var named = 0

    private fun file(n: Int) = File(dir, "${session}_$n.jpg")

    @Synchronized
    fun saveBitmap(bitmap: Bitmap) {
        dir.mkdirs()
        FileOutputStream(file(++saved)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * 刚开始保存的那张照片的路径
     */
    @Synchronized
    fun getImageFile(): String = file(++named).absolutePath

    /**
     * 最近保存的一张照片的缩略图（边长约 1/8）
     */
    @Synchronized
    fun getLatestThumbBitmap(): Bitmap {
        val options = BitmapFactory.Options()
        // A sample size of 8 decodes every eighth pixel in each direction, so a 4000×3000 photo
        // becomes 500×375.
        options.inSampleSize = 8
        return BitmapFactory.decodeFile(file(saved).absolutePath, options)
    }
}
