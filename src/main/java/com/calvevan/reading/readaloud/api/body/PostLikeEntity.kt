/*
 * Request body for removing a like, sent as JSON by readingPLikeMinus.
 */
package com.calvevan.reading.readaloud.api.body

data class PostLikeEntity(
    var createrId: Long? = 0,
    var objectId: Long? = 0,
    var objectType: Int? = 0
)
