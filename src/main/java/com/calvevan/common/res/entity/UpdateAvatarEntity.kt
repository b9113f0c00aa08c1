/*
 * Wraps a single nullable, mutable avatar value for an update.
 */
package com.calvevan.common.res.entity

class UpdateAvatarEntity(var avatar: String?)
