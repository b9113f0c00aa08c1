/*
 * Mutable data class carrying an article's title and text, with each type label paired with its
 * Int id.
 */
package com.calvevan.reading.composition.entity

data class SubmitArticleDataEntity(
        var textType: String,
        var textTypeId: Int,
        var classType: String,
        var classTyprId: Int,
        var articleTitle: String,
        var articleInfo: String) {
}
