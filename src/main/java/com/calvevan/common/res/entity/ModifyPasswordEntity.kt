/*
 * Carries an old and new password pair, both nullable until assigned.
 */
package com.calvevan.common.res.entity

class ModifyPasswordEntity {
  var newPassword: String? = null
  var oldPassword: String? = null
}
