/*
 * Holds an app token, with type defaulting to 1 and userType to 3.
 */
package com.calvevan.reading.readaloud.entity

class HeIsNotVipEntity(var appToken: String, var type: Int = 1, var userType: Int = 3)
