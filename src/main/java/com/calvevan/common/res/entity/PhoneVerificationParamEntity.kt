package com.calvevan.common.res.entity

/**
 * 找回密码第一步：手机号和短信验证码
 */
class PhoneVerificationParamEntity(var telNum: String?, var code: String?)
