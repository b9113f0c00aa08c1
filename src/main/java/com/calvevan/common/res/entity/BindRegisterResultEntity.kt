/*
 * Carries the token and user id plus two flags for the setup steps after registering.
 */
package com.calvevan.common.res.entity

/**
 * 注册 / 第三方绑定注册的结果；token 与登录返回的相同
 */
class BindRegisterResultEntity {
  var token: LoginEntity.TokenEntity? = null
  var userId: Long = 0
  //是否已绑定手机号
  var isMobilePhoneMark: Boolean = false
  //是否已选择角色
  var isRoleMark: Boolean = false
}
