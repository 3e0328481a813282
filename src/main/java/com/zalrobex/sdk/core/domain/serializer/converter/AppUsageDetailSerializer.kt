/*
 * Writes one app's usage snapshot as a flat JsonObject with byte, time and launch counters for
 * each network bucket: Wifi, 2G, 3G, 4G and unknown mobile. Values go through the addValue
 * extension from weplansdk instead of Gson's addProperty. deserialize returns null, so this
 * serializer only writes.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AppUsageSnapshot
import com.zalrobex.weplansdk.addValue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class AppUsageDetailSerializer : ItemSerializer<AppUsageSnapshot> {

    override fun serialize(
        src: AppUsageSnapshot,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return src.toJsonElement()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AppUsageSnapshot? {
        return null
    }

    private fun AppUsageSnapshot.toJsonElement(): JsonElement? {

        val appUsage = this

        return JsonObject().apply {
            // Each key is the counter name followed by the bucket suffix. Consumers must match
            // these exact strings.
            addValue("appUid", appUsage.appUid)
            addValue("appPackage", appUsage.appPackage)
            addValue("appName",appUsage.appName)
            addValue("bytesInWifi", appUsage.bytesInWifi)
            addValue("bytesOutWifi", appUsage.bytesOutWifi)
            addValue("timeUsageWifi",appUsage.timeUsageWifi)
            addValue("launchesWifi",appUsage.launchesWifi)

            addValue("bytesIn2G", appUsage.bytesIn2G)
            addValue("bytesOut2G", appUsage.bytesOut2G)
            addValue("timeUsage2G",appUsage.timeUsage2G)
            addValue("launches2G",appUsage.launches2G)

            addValue("bytesIn3G", appUsage.bytesIn3G)
            addValue("bytesOut3G", appUsage.bytesOut3G)
            addValue("timeUsage3G",appUsage.timeUsage3G)
            addValue("launches3G",appUsage.launches3G)

            addValue("bytesIn4G", appUsage.bytesIn4G)
            addValue("bytesOut4G", appUsage.bytesOut4G)
            addValue("timeUsage4G",appUsage.timeUsage4G)
            addValue("launches4G",appUsage.launches4G)

            // In the unknown bucket, the keys say "MobileUnknown" where the properties say
            // "Unknown". The launch key is "launchesUsageMobileUnknown", which does not follow the
            // launchesX pattern of the other buckets.
            addValue("bytesInMobileUnknown", appUsage.bytesInUnknown)
            addValue("bytesOutMobileUnknown", appUsage.bytesOutUnknown)
            addValue("timeUsageMobileUnknown",appUsage.timeUsageUnknown)
            addValue("launchesUsageMobileUnknown",appUsage.launchesUnknown)
        }
    }
}
