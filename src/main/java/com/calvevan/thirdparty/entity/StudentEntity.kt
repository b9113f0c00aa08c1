/*
 * One student row; isCheck holds the check state HeEduAdapter shows, defaulting to false.
 */
package com.calvevan.thirdparty.entity

data class StudentEntity(var userName: String?, var schoolName: String?, var className: String?, var name: String?, var id: Long?, var avatar: String?, var isCheck: Boolean = false) {

}
