/*
 * Collects the query parameters of every '#'-separated part of a URL into one map.
 */
package com.project.common.utils

/**
 * 地址参数解析
 */
object UUrl {

    /**
     * 取出地址中 ? 之后（# 之后的路由里的也算）的参数，参数名转为小写，例如
     * "a.html#/x?recordId=5&b=" 得到 {recordid=5, b=}
     */
    fun urlSplit(url: String?): Map<String, String> {
        val params = HashMap<String, String>()
        val query = url?.split('#')?.joinToString("&") { it.substringAfter('?', "") } ?: return params
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val key = pair.substringBefore('=')
            // A pair without '=' maps to an empty value; repeated names, including ones differing
            // only in case, keep the last.
            params[key.lowercase()] = pair.substringAfter('=', "")
        }
        return params
    }
}
