/*
 * Immutable triple of symbol, key and value strings, where equality compares all three.
 */
package com.calvevan.reading.readaloud.entity

data class TeachingMaterialChapterDetailProDtos(
        val symbol: String,
        val proKey: String,
        val proValue: String)
