/*
 * Event carrying the text id and title a read-aloud was published for.
 */
package com.calvevan.reading.readaloud.event

class PublishReadAloudEvent {
    var selectedTextId: Long = -1
    var title: String = ""
}
