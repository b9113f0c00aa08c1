/*
 * Mutable article update keyed by a Long id; type and grade are Int here, unlike
 * PostMarkingEntity's strings.
 */
package com.calvevan.reading.composition.entity

class PostUpdataEntity(var id: Long,
                       var content: String,
                       var title: String,
                       var articleType: Int,
                       var grade:Int
                       ) {

}
