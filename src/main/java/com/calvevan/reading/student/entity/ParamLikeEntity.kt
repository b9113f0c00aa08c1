/*
 * Mutable data holder whose three nullable fields default to 0 rather than null.
 */
package com.calvevan.reading.student.entity

data class ParamLikeEntity(
    var createrId: Long? = 0,
    var objectId: Long? = 0,
    var objectType: Int? = 0
)
