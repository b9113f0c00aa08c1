/*
 * Holds the single user id returned for the verified phone number.
 */
package com.calvevan.common.res.entity

/**
 * 找回密码第一步的结果：手机号对应的用户
 */
class PhoneVerificationEntity {
  var userId: Long = 0
}
