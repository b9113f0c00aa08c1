/*
 * Request body linking a scanned code id to the user and login state.
 */
package com.calvevan.common.res.entity

/**
 * 扫码登录网页端：state 2 为确认登录
 */
class QrcodeLoginUpdateEntity {
  var qrCodeId: String? = null
  var userId: Long = 0
  var userName: String? = null
  var state: Int = 0
}
