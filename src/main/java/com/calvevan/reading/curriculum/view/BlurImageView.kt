/*
 * An ImageView that shows blurred images. A local drawable is blurred synchronously on the calling
 * thread. A URL image is fetched and blurred on a background thread and then set on the UI thread,
 * with CENTER_CROP scaling in both cases.
 */
package com.calvevan.reading.curriculum.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView

import com.calvevan.reading.curriculum.utils.FastBlurUtil

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * @Description 毛玻璃
 */
@SuppressLint("AppCompatCustomView")
class BlurImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageView(context, attrs, defStyleAttr) {

    fun setLocalImgRes(res: Int) {
        val bitmap = BitmapFactory.decodeResource(resources, res)
        // decodeResource returns null when the resource cannot be decoded as a bitmap; in that
        // case the view keeps whatever it showed before.
        if (bitmap != null) {
            setImageBitmap(FastBlurUtil.toBlur(bitmap, 5))
            scaleType = ScaleType.CENTER_CROP
        }
    }

    fun setNetImgUrl(url: String) {
        // GetUrlBitmap runs inside doAsync, off the main thread, while the view is changed only
        // inside uiThread, as Android requires.
        doAsync {
            val bitmap = FastBlurUtil.GetUrlBitmap(url, 9)
            uiThread {
                setImageBitmap(bitmap)
                scaleType = ScaleType.CENTER_CROP
            }
        }
    }
}
