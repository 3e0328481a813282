/*
 * Writes DeviceInfo for sync as manufacturer, model and OS version. A null source still returns an
 * empty JSON object rather than null.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.DeviceInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncDeviceInfoSerializer: JsonSerializer<DeviceInfo> {

    override fun serialize(src: DeviceInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        src?.run {
            jsonObject.addProperty("manufacturer", manufacturer)
            jsonObject.addProperty("model", model)
            jsonObject.addProperty("osVersion", osVersion)
        }
        return jsonObject
    }
}
