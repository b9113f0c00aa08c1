/*
 * Immutable record of four values; as a data class, equality compares all four.
 */
package com.calvevan.lib.reading.mvp.model.entity

data class EBookDto(val id: Long,val formatType: String,val bookId: Long,val pathUrl: String)
