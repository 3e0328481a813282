/*
 * Writes ClientInfo into the sync payload as SDK version code and name. A null source yields an
 * empty object, not null.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.ClientInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncClientInfoSerializer: JsonSerializer<ClientInfo> {

    override fun serialize(src: ClientInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        src?.run {
            jsonObject.addProperty("sdkVersion", sdkVersion)
            jsonObject.addProperty("sdkVersionName", sdkVersionName)
        }
        return jsonObject
    }
}
