/*
 * Serializable holder of one optional platform name, null by default.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 录音的参数：platform 上传到的平台
 */
class TakeAudioParamsEntity : Serializable {
  var platform: String? = null
}
