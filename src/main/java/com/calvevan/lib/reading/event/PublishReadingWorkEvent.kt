/*
 * Empty class with no fields, constructor arguments or methods.
 */
package com.calvevan.lib.reading.event

class PublishReadingWorkEvent
