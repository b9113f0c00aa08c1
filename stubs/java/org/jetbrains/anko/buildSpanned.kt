// Stand-in for anko-commons 0.10.8: buildSpanned { } builds a Spanned with a SpannableStringBuilder, and
// append(text, spans...) appends text covered by the given spans.
package org.jetbrains.anko

import android.text.SpannableStringBuilder
import android.text.Spanned

inline fun buildSpanned(f: SpannableStringBuilder.() -> Unit): Spanned = SpannableStringBuilder().apply(f)

fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any) {
    val start = length
    append(text)
    for (span in spans) {
        setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
