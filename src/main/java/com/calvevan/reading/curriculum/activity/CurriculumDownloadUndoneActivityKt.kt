/*
 * Codes for message.what, naming which row refresh the handler should perform.
 */
package com.calvevan.reading.curriculum.activity

const val PROGRESS = 0
const val PAUSE = 1
const val COMPLETE = 2
