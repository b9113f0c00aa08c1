/*
 * Declares a one-method callback for signalling that initialisation has finished.
 */
package com.calvevan.reading.activity

interface InitCallback {
    fun initOk()
}
