/*
 * Mutable pair of a nullable drawable Int and a book id, compared by identity because it is not a
 * data class.
 */
package com.calvevan.reading.student.entity

class FamousEntity(var drawable: Int?, var bookId: Long)
