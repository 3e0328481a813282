/*
 * Converts ScreenUsageInfo to and from a JsonObject with an int screenState and two optional
 * elapsed times. serialize writes the state through getValue and skips null times.
 * JsonScreenUsageInfo reads all three values once when it is built, maps the int back with
 * ScreenState.get and restores absent times as null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ScreenUsageInfoSerializer: ItemSerializer<ScreenUsageInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): ScreenUsageInfo? {
        // Null input gives null, and an element that is not a JsonObject makes the cast throw.
        return (json as JsonObject?)?.let { JsonScreenUsageInfo(it) }
    }

    override fun serialize(data: ScreenUsageInfo?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if (data == null) return null
        return JsonObject().apply {
            addProperty("screenState", data.getScreenState().getValue())
            // A null elapsed time is left out, so it reads back as a missing key.
            data.getScreenOnElapsedTime()?.let { addProperty("screenOnElapsedTime", it) }
            data.getScreenOffElapsedTime()?.let { addProperty("screenOffElapsedTime", it) }
        }
    }

    private class JsonScreenUsageInfo(jsonObject: JsonObject) : ScreenUsageInfo {

        /**
         * screenState is required: with the key absent, get returns null and construction throws.
         */
        private val screenState: ScreenState = ScreenState.get(jsonObject.get("screenState").asInt)
        /**
         * The has check turns an absent key into null instead of an exception; the off time is
         * handled the same way.
         */
        private val screenOnElapsedTime: Long? = if(jsonObject.has("screenOnElapsedTime")) {
            jsonObject.get("screenOnElapsedTime").asLong
        } else {
            null
        }

        private val screenOffElapsedTime: Long? = if(jsonObject.has("screenOffElapsedTime")) {
            jsonObject.get("screenOffElapsedTime").asLong
        } else {
            null
        }

        override fun getScreenState(): ScreenState {
            return screenState
        }

        override fun getScreenOnElapsedTime(): Long? {
            return screenOnElapsedTime
        }

        override fun getScreenOffElapsedTime(): Long? {
            return screenOffElapsedTime
        }
    }

    companion object
}
