/*
 * Builds the JSON for a sync event in two steps. A KPI-specific serializer first writes the
 * event's data. Five sections are then added, describing the client, sync, network, host app and
 * device. Each section is written from the same event object: the shared Gson renders it as
 * ClientInfo, SyncInfo and so on, and the adapter registered for that type picks out its fields.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.AppHostInfo
import com.zalrobex.weplansdk.ClientInfo
import com.zalrobex.weplansdk.DeviceInfo
import com.zalrobex.weplansdk.KpiMetadata
import com.zalrobex.weplansdk.NetworkInfo
import com.zalrobex.weplansdk.SyncData
import com.zalrobex.weplansdk.SyncEvent
import com.zalrobex.weplansdk.SyncInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncEventSerializer<
        EVENT: SyncEvent<DATA>,
        DATA: SyncData>
    constructor(
    kpiMetadata: KpiMetadata<*, DATA>

): JsonSerializer<EVENT> {

    /**
     * Chosen once per instance from the KPI metadata given at construction, so one serializer
     * instance handles exactly one KPI's data type.
     */
    private val dataSerializer = CustomKpiSerializerProvider.getSerializer(kpiMetadata)
        .getJsonSerializer()

    companion object {
        // One adapter per section type; the type passed to toJsonTree below decides which of these
        // five runs.
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                ClientInfo::class.java,
                SdkSyncClientInfoSerializer()
            )
            .registerTypeAdapter(
                SyncInfo::class.java,
                SdkSyncSyncInfoSerializer()
            )
            .registerTypeAdapter(
                NetworkInfo::class.java,
                SdkSyncNetworkInfoSerializer()
            )
            .registerTypeAdapter(
                AppHostInfo::class.java,
                SdkSyncAppHostInfoSerializer()
            )
            .registerTypeAdapter(
                DeviceInfo::class.java,
                SdkSyncDeviceInfoSerializer()
            )
            .create()
    }


    override fun serialize(
        src: EVENT,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        // The cast requires the data serializer to return a JSON object; any other element throws
        // ClassCastException. The sections are added afterwards, so a data field named like a
        // section key would be replaced.
        val json = dataSerializer.serialize(src.data, typeOfSrc, context) as JsonObject

        // Passing the type explicitly makes Gson use the adapter registered for that class instead
        // of one for the event's runtime class.
        json.add("sdk", gson.toJsonTree(src, ClientInfo::class.java))
        json.add("sync", gson.toJsonTree(src, SyncInfo::class.java))
        json.add("network", gson.toJsonTree(src, NetworkInfo::class.java))
        json.add("app", gson.toJsonTree(src, AppHostInfo::class.java))
        json.add("deviceInfo", gson.toJsonTree(src, DeviceInfo::class.java))

        return json
    }

}
