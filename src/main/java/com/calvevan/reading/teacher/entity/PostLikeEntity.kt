/*
 * Like record: creator id, object id and object type, each nullable and defaulting to 0.
 */
package com.calvevan.reading.teacher.entity

data class PostLikeEntity(
    var createrId: Long? = 0,
    var objectId: Long? = 0,
    var objectType: Int? = 0
)
