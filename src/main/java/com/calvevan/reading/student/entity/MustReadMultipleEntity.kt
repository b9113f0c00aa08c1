/*
 * Extends NewNormalMultipleEntity over BookEntity, passes mustReadType to its constructor, and
 * adds title and term-code strings that start empty.
 */
package com.calvevan.reading.student.entity

import com.calvevan.lib.reading.adapter.provider.NewNormalMultipleEntity

class MustReadMultipleEntity(mustReadType: Int) : NewNormalMultipleEntity<BookEntity>(mustReadType) {
    var mustReadTitle: String = ""
    var mustReadTermCode: String = ""
}
