/*
 * Defaults request a 60-second recording at high quality with no platform.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 拍摄视频的参数；duration 录制时长（秒），quality 0 低质量 1 高质量
 */
class TakeVideoParamsEntity : Serializable {
  var duration: Int = 60
  var quality: Int = 1
  var platform: String? = null
}
