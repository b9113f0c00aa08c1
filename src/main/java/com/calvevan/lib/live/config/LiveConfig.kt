/*
 * Declares an empty singleton object with no members or state.
 */
package com.calvevan.lib.live.config

object LiveConfig
