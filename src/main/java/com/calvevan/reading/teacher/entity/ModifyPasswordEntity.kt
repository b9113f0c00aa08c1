/*
 * Mutable holder for old and new passwords, both null until set; equality is by identity, not by
 * value.
 */
package com.calvevan.reading.teacher.entity

class ModifyPasswordEntity {
    /**
     * 旧密码
     */
    var oldPassword: String? = null

    /**
     * 新密码
     */
    var newPassword: String? = null
}
