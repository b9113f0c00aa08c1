/*
 * Wraps a Gson instance to turn JSON into beans, beans into JSON, and JSON arrays into lists. The
 * shared default instance is built once, on first use. It serializes nulls, leaves HTML characters
 * unescaped, and sends every String through StringConverter.
 */
package com.calvevan.interactive.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

class GsonUtil(val gson: Gson) {

    /**
     * 将 json转为实体bean
     */
    fun <T> jsonToBean(jsonString: String, beanClass: Class<T>): T {
        return gson.fromJson(jsonString, beanClass)
    }

    /**
     * 将 实体bean转为json字符串
     */
    fun beanToJson(o: Any): String {
        return gson.toJson(o)
    }

    /**
     * 将 json转为 List<T>
     */
    fun <T> jsonToListBean(jsonString: String, beanClass: Class<T>): List<T> {
        val list = ArrayList<T>()
        try {
            val jsonArray = JsonParser().parse(jsonString).asJsonArray
            for (jsonElement in jsonArray) {
                list.add(Gson().fromJson(jsonElement, beanClass))
            }

        } catch (e: Exception) {
            e.message?.let { Timber.e(it) }
        }

        return list
    }

    companion object {

        /**
         * 单例
         */
        val default: GsonUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val gson = GsonBuilder().serializeNulls().disableHtmlEscaping()
                .registerTypeAdapter(String::class.java, StringConverter())
                .create()
            GsonUtil(gson)
        }
    }
}
