package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 图片批注 / 点评的参数：text 为说明文字，filePath 为本地图片
 */
class AnnotationImageParamsEntity(var text: String?, var filePath: String?) : Serializable
