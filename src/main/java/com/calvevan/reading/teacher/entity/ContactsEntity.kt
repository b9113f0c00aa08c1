/*
 * Holds one contact's profile as a mutable plain class; every constructor property has a default,
 * so it can be built empty and filled later, and equality is by identity.
 */
package com.calvevan.reading.teacher.entity

class ContactsEntity(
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
) {
    /**
     * Declared in the body, so no constructor sets it; it stays null until assigned.
     */
    var section: SectionContactEntity? = null
}
