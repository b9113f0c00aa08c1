/*
 * Wraps a payload of any type T with a code, message and time string.
 */
package com.calvevan.academy.mvp.model.entity

data class BasicGameEntity<T>(
    val code: Int,
    val msg: String,
    val time: String,
    val data: T
)
