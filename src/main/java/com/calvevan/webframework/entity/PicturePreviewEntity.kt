package com.calvevan.webframework.entity

/**
 * picturePreview 的参数：urls 为逗号分隔的图片地址，position 为先显示的一张
 */
class PicturePreviewEntity {
    var urls: String? = null
    var position: Int = 0
}
