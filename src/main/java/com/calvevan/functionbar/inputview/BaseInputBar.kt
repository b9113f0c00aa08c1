/*
 * Callback interface through which the input bar delivers a list of chosen pictures.
 */
package com.calvevan.functionbar.inputview

import com.luck.picture.lib.entity.LocalMedia

/**
 * 输入栏的公共回调
 */
object BaseInputBar {

    /** 选好图片（path 为压缩后的文件） */
    interface PictureListener {
        fun onFinishPicture(list: List<LocalMedia>)
    }
}
