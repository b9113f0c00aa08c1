/*
 * Request body with the bind type, third-party id, app and terminal ids, SMS code and password.
 */
package com.calvevan.common.res.entity

/**
 * 注册 / 第三方绑定注册的请求参数；bindType 1 手机号，3 QQ，4 微信
 */
class BindRegisterEntity {
  var bindType: Int = 0
  var bindUuid: String? = null
  var appId: Int = 0
  var terminalType: Int = 0
  var code: String? = null
  var password: String? = null
}
