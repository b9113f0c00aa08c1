/*
 * Immutable data class of five read-only properties, compared and copied by value.
 */
package com.calvevan.academy.mvp.model.entity

data class RiddleGameEntity(
	val id: Long,
	val miyu: String,
	val daan: String,
	val status:Int,
	val tishi:String,
)
