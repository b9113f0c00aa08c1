/*
 * Downloads an image over HTTP and returns a shrunk, blurred copy of it, with the shrinking and
 * blurring done by GlideUtil.blur. A failure anywhere on the way comes back as null instead of an
 * exception, so callers only need a null check.
 */
package com.calvevan.reading.curriculum.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.calvevan.common.res.utils.GlideUtil

import java.net.HttpURLConnection
import java.net.URL

/**
 * @Description 毛玻璃：图片缩小后模糊，作背景用
 */
object FastBlurUtil {

    /**
     * Base blur radius; it is multiplied by scaleRatio before use.
     */
    private const val RADIUS = 8

    /**
     * scaleRatio：缩小的倍数，越大越模糊
     */
    fun toBlur(originBitmap: Bitmap, scaleRatio: Int): Bitmap {
        // The radius grows with the shrink factor. For example, scaleRatio 4 gives radius 8 * 4 =
        // 32.
        return GlideUtil.blur(originBitmap, scaleRatio, RADIUS * scaleRatio)
    }

    /**
     * 下载图片并模糊（在子线程调用）；地址为空或取不到时返回 null
     */
    fun GetUrlBitmap(url: String?, scaleRatio: Int): Bitmap? {
        // Null and empty addresses both return here, before any connection is opened.
        if (url.isNullOrEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            // The connect and each blocking read can each wait up to 15 seconds, so a stalled
            // server holds the calling thread that long.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // use closes the stream even if decoding throws. decodeStream gives null when the
            // bytes are not an image, and that becomes a null result below.
            val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
            if (bitmap == null) null else toBlur(bitmap, scaleRatio)
        } catch (e: Exception) {
            // A bad URL, a timeout, a failed cast or an exception from the blur all end here. The
            // connection is released if one was opened.
            connection?.disconnect()
            null
        }
    }
}
