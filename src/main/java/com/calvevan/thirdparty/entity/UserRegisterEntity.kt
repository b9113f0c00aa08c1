/*
 * Register response holding the current user's info and a list of student entries, either of which
 * may be null.
 */
package com.calvevan.thirdparty.entity

data class UserRegisterEntity(
        var userInfo: StudentEntity?,
        var studentData: MutableList<StudentEntity>?) {

}
