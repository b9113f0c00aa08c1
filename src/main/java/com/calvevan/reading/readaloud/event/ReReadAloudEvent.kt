/*
 * Event asking for a read-aloud to restart, tagged with its origin string.
 */
package com.calvevan.reading.readaloud.event

class ReReadAloudEvent(val from: String)
