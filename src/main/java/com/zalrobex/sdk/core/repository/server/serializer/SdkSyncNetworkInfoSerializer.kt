/*
 * Writes NetworkInfo for sync as three numeric codes. A null source returns an empty JSON object.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.NetworkInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncNetworkInfoSerializer: JsonSerializer<NetworkInfo> {

    override fun serialize(src: NetworkInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        src?.run {
            jsonObject.addProperty("networkType", network.value)
            // The coverage code is read from the network value, not from a field of NetworkInfo.
            jsonObject.addProperty("coverageType", network.coverage.value)
            jsonObject.addProperty("connectionType", connection.value)
        }
        return jsonObject
    }
}
