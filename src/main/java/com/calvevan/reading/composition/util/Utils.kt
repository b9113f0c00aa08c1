/*
 * Returns a new, filtered bitmap turned by the given degrees; for 90 degrees, a 400×300 image
 * becomes 300×400.
 */
package com.calvevan.reading.composition.util

import android.graphics.Bitmap
import android.graphics.Matrix

object Utils {
    /**
     * 把图片顺时针旋转 degrees 度
     */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
