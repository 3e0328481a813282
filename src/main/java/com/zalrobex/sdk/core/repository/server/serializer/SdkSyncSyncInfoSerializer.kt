/*
 * Writes the sync date as epoch millis plus a zone id, the same timestamp/timezone pair the cell
 * adapter writes.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.SyncInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncSyncInfoSerializer: JsonSerializer<SyncInfo> {

    override fun serialize(src: SyncInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        src?.run {
            jsonObject.addProperty("timestamp", syncDate.millis)
            // getTimezone falls back to the device zone, so this key is filled even when the date
            // has no zone.
            jsonObject.addProperty("timezone", syncDate.getTimezone())
        }
        return jsonObject
    }
}
