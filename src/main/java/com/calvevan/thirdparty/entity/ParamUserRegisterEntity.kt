/*
 * Request body for the register call; type and userType default to 1 and 3.
 */
package com.calvevan.thirdparty.entity

class ParamUserRegisterEntity(var appToken: String,var type:Int=1,var userType:Int=3) {
}
