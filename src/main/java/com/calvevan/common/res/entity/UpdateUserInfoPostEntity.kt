/*
 * Pairs an immutable, non-null full name with a numeric user id.
 */
package com.calvevan.common.res.entity

class UpdateUserInfoPostEntity(val fullName: String, val userId: Long)
