/*
 * Mutable holder. Both fields start as null until they are assigned.
 */
package com.calvevan.webframework.entity

/**
 * annotationImage 的参数：要批注的图片地址和说明文字
 */
class AnnotationImageEntity {
    var imageUrl: String? = null
    var text: String? = null
}
