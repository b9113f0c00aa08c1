/*
 * Holds five Float pronunciation scores, each defaulting to 0f, and supports Java serialization.
 */
package com.calvevan.reading.readaloud.entity

import java.io.Serializable

class IseResult(var total_score: Float = 0f,
                var fluency_score: Float = 0f,
                var integrity_score: Float = 0f,
                var phone_score: Float = 0f,
                var tone_score: Float = 0f) : Serializable
