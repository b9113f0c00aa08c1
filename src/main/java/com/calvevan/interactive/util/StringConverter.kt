/*
 * Gson adapter for String values. Reading returns the primitive's string form. Writing turns a
 * null reference or the literal text "null" into an empty JSON string.
 */
package com.calvevan.interactive.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

/**
 * string类型的Json转换器
 */
class StringConverter : JsonSerializer<String?>, JsonDeserializer<String?> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): String {
        // A number primitive such as 5 becomes "5". An object or array element makes
        // asJsonPrimitive throw.
        return json.asJsonPrimitive.asString
    }

    override fun serialize(
        src: String?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // For example, "null" is written as "" while "abc" stays "abc".
        return if (src == null || src == "null") {
            JsonPrimitive("")
        } else {
            JsonPrimitive(src.toString())
        }
    }
}
