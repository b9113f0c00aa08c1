/*
 * Pairs an immutable display string with an immutable voicePath string.
 */
package com.calvevan.reading.readaloud.entity

class ReadAloudSyllableEntity(val display: String,
                              val voicePath: String)
