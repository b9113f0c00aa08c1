/*
 * Request body with the text to encode and the logo's image, background color, rate, style and
 * border.
 */
package com.calvevan.common.res.entity

/**
 * 生成二维码图片（返回 base64）的请求参数
 */
class CreateQcodeEntity {
  var content: String? = null
  var logo: String? = null
  var logoBgColor: String? = null
  var logoRate: Int = 0
  var logoStyle: String? = null
  var logoBorder: Boolean = false
}
