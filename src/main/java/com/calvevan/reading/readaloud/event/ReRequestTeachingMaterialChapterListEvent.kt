/*
 * Event with no fields, used as a signal to request the chapter list again.
 */
package com.calvevan.reading.readaloud.event

class ReRequestTeachingMaterialChapterListEvent
