/*
 * Holds mutable shared values: the app and terminal ids sent with login requests, key names and a
 * logo URL.
 */
package com.calvevan.reading.utils

/**
 * 常量
 */
object Constant {
    /**终端类型*/
    var TERMINAL_TYPE = 3
    /**
     * Sent as appId in every login and bind request built by LoginHelperReading.
     */
    var APP_ID = 2
    var USER_ID = "userId"
    var USER_PHONE_NUMBER = "userPhoneNumber"
    //验证码
    var VERIFICATION_CODE = "verificationCode"
    var USER_ROLE_ID = "userRoleId"
    //logo
    var APP_LOGO = "http://static.example/logo/app-logo.png"
}
