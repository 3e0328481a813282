/*
 * Converts ProcessStatusInfo to and from a JsonObject holding two ints, appImportance and
 * sdkImportance. serialize stores each ProcessImportance through getValue, and
 * JsonProcessStatusInfo turns both ints back with ProcessImportance.get once, when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ProcessImportance
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ProcessStatusInfoSerializer: ItemSerializer<ProcessStatusInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): ProcessStatusInfo? {
        // Null input gives null, and any element that is not a JsonObject makes the cast throw.
        return (json as JsonObject?)?.let { JsonProcessStatusInfo(it) }
    }

    override fun serialize(data: ProcessStatusInfo?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        // Null data yields null rather than an empty object.
        if (data == null) return null
        return JsonObject().apply {
            addProperty("appImportance", data.getAppImportance().getValue())
            addProperty("sdkImportance", data.getSdkImportance().getValue())
        }
    }

    private class JsonProcessStatusInfo(json: JsonObject): ProcessStatusInfo {

        private val appImportance: ProcessImportance
        private val sdkImportance: ProcessImportance

        init {
            // A missing key gives UNKNOWN, so json written without either field still builds a
            // usable object; both keys are handled the same way.
            appImportance = json.get("appImportance")?.asInt?.let { ProcessImportance.get(it) } ?: ProcessImportance.UNKNOWN
            sdkImportance = json.get("sdkImportance")?.asInt?.let { ProcessImportance.get(it) } ?: ProcessImportance.UNKNOWN
        }

        override fun getSdkImportance(): ProcessImportance {
            return sdkImportance
        }

        override fun getAppImportance(): ProcessImportance {
            return appImportance
        }

    }

    companion object
}
