/*
 * Holds one contact's profile record as mutable fields with defaults, plus an optional
 * SectionContactsEntity reference.
 */
package com.calvevan.reading.student.entity

/**
 * Every parameter has a default, so an instance can be built with no arguments and filled in field
 * by field.
 */
data class ContactsEntity(

		var id: Long = 0,
		var userId: Long = 0,
		var address: String = "",
		var appId: Long = 0,
		var avatar: String = "",
		var bindStatus: Boolean = false,
		var birthday: String = "",
		var birthplace: String = "",
		var createTime: String = "",
		var createrId: Long = 0,
		var email: String = "",
		var englishName: String = "",
		var fullName: String = "",
		var gender: Int = 0,
		var height: String = "",
		var mobilePhone: String = "",
		var name: String = "",
		var nation: Int = 0,
		var nativePlace: String = "",
		var nickname: String = "",
		var roleId: Int = 0,
		var schoolId: Long = 0,
		var state: Int = 0,
		var type: Int = 0,
		var weight: String = ""
){
	/**
	 * Declared in the body, so the generated equals, hashCode, toString and copy ignore it; it
	 * stays null until assigned.
	 */
	var section: SectionContactsEntity? = null
}
