/*
 * Video picker settings. The defaults allow exactly one video (min and max both 1), four per row,
 * with preview and camera on.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

/**
 * 选择视频的参数；duration 录制时长（秒），quality 0 低质量 1 高质量，platform 上传到的平台
 */
class VideoSelectorParamsEntity : Serializable {
  var maxSelectNum: Int = 1
  var minSelectNum: Int = 1
  var imageSpanCount: Int = 4
  var selectionMode: Int = 1
  var isPreviewImage: Boolean = true
  var isCamera: Boolean = true
  var isOpenClickSound: Boolean = false
  var duration: Int = 60
  var quality: Int = 1
  var platform: String = ""
}
