/*
 * Stateless image helpers. The first writes a bitmap as a JPEG into a "reading" folder under
 * external storage, then broadcasts a media-scan request so the gallery picks the file up. The
 * second turns a comma-separated Base64 string, such as a data URI, into a Bitmap.
 */
package com.calvevan.common.res.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImgUtils {


    /**
     * 将图片保存到相册
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        // 首先保存图片
        val picDir = Environment.getExternalStorageDirectory()
        val dir = File("${picDir.absolutePath}${File.separator}reading")
        if (!dir.exists()) {
            // mkdir creates only this last directory level and its result is unchecked. If the
            // folder is still missing, opening the stream throws an IOException and the method
            // returns false.
            dir.mkdir()
        }
        // Names are millisecond timestamps, so two saves within the same millisecond write to the
        // same file.
        val fileName = "${System.currentTimeMillis()}.jpg"

        val imgFile = File(dir, fileName)
        try {
            // use closes the stream even when compress throws. ret is compress's own success flag
            // at JPEG quality 60.
            val ret = FileOutputStream(imgFile).use { fos ->
                val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                fos.flush()
                compressed
            }

            // 其次把文件插入到系统图库
            val uri = Uri.fromFile(imgFile)
            // The scan broadcast is sent even when compress returned false.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return ret

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    fun base64ToBitmap( base64Data: String): Bitmap {
        // Everything after the first comma is the payload, e.g. "data:image/png;base64,AAAA" gives
        // "AAAA". Input without a comma throws IndexOutOfBoundsException.
        val base64 = base64Data.split(",")
        val bytes = Base64.decode(base64[1], Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
