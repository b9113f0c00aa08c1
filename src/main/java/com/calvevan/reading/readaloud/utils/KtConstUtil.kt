/*
 * Holds the app key and secret key as compile-time string constants.
 */
package com.calvevan.reading.readaloud.utils

object KtConstUtil {
    const val CHIVOX_APP_KEY = "YOUR_CHIVOX_APP_KEY"
    const val CHIVOX_SECERT_KEY = "YOUR_CHIVOX_SECRET_KEY"
}
