/*
 * Treats null and an empty CharSequence, Collection, Map or object array as empty. Any other value
 * counts as not empty, including primitive arrays such as IntArray, which `is Array<*>` does not
 * match.
 */
package com.talnodex.res.util

/**
 * 判空：null、空字符串、空集合 / Map / 数组都算空
 */
object EmptyUtil {

    @JvmStatic
    fun isEmpty(obj: Any?): Boolean {
        return when (obj) {
            null -> true
            is CharSequence -> obj.isEmpty()
            is Collection<*> -> obj.isEmpty()
            is Map<*, *> -> obj.isEmpty()
            is Array<*> -> obj.isEmpty()
            else -> false
        }
    }

    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean {
        return !isEmpty(obj)
    }
}
