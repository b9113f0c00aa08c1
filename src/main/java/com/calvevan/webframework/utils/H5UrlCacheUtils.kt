/*
 * Keeps a most-recent-first list of page addresses as one JSON string in private preferences. Each
 * change reads the whole list, edits it in memory and writes it back with apply, so the write
 * finishes asynchronously.
 */
package com.calvevan.webframework.utils

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 调试页面打开过的网页地址，存在 SharedPreferences，最近打开的在前，最多 [MAX_COUNT] 个
 */
object H5UrlCacheUtils {

    private const val SP_NAME = "webframework_h5_url_cache"
    private const val KEY_ADDRESS_LIST = "address_list"
    private const val MAX_COUNT = 30

    @JvmStatic
    fun getAddressList(context: Context): MutableList<String> {
        val json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ADDRESS_LIST, null)
                ?: return ArrayList()
        return try {
            // The anonymous TypeToken keeps the generic type so Gson builds an ArrayList of
            // String; a missing, unparsable or JSON-null value gives an empty list, never null.
            Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * 加到最前面；已有的同一地址移到最前
     */
    @JvmStatic
    fun addAddress(context: Context, url: String) {
        val list = getAddressList(context)
        // Removing first keeps addresses unique: adding "b" to [a, b, c] gives [b, a, c].
        list.remove(url)
        list.add(0, url)
        // Trims from the end, dropping the oldest; with 30 stored, adding a new 31st address
        // pushes out the last one.
        while (list.size > MAX_COUNT) {
            list.removeAt(list.size - 1)
        }
        save(context, list)
    }

    @JvmStatic
    fun removeAddress(context: Context, url: String) {
        val list = getAddressList(context)
        if (list.remove(url)) {
            save(context, list)
        }
    }

    private fun save(context: Context, list: List<String>) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ADDRESS_LIST, Gson().toJson(list))
                .apply()
    }
}
