/*
 * Pairs a user id with fixed constants; all three fields are private.
 */
package com.calvevan.reading.entity

class LoginRecordEntity (private val userId:Long) {
    private val clientType=2
    private val serverType=1
}
