package com.talnodex.res.util

interface RxCallback<T> {
    fun todo():T
    fun finish(result: T)
    /**
     * exceptionMessage is null when the throwable has no message.
     */
    fun error(exceptionMessage: String?)
}
