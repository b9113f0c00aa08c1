/*
 * Mutable holder of an article's id, type, grade, title and content, all kept as strings.
 */
package com.calvevan.reading.composition.entity

class PostMarkingEntity(
        var articleId: String,
        var articleType: String,
        var content: String,
        var grade: String,
        var title: String) {

}
