/*
 * Shared terminal type id, readable anywhere but changeable only inside Constant, plus one path.
 */
package com.talnodex.res

object Constant {
    var TERMINAL_TYPE_ID = 2
        private set

    /** 账号注销*/
    const val  ZHANGHU_ZHUXIAO ="/user/zhanghuzhuxiao"

}
