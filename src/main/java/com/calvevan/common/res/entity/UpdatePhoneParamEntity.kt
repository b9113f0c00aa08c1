package com.calvevan.common.res.entity

/**
 * 找回密码第二步：为该用户设置新密码
 */
class UpdatePhoneParamEntity(var userId: Long, var password: String?)
