/*
 * Mutable holder for a creator id and a comment id, both copied from constructor arguments.
 */
package com.calvevan.reading.curriculum.entity

class CommentAddPraiseEntity(createrId: Long, commentId: Long) {
    var createrId: Long = createrId
    var commentId: Long = commentId
}
