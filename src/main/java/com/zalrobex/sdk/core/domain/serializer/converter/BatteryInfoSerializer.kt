/*
 * Converts BatteryInfo to and from a JsonObject. The status, health and plugged enums are stored
 * as their integer values, and temperature and percentage are stored as numbers. On reading,
 * JsonBatteryInfo maps the integers back through each enum's fromValue.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryHealth
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryChargeStatus
import com.zalrobex.weplansdk.PluggedStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class BatteryInfoSerializer : ItemSerializer<BatteryInfo> {

    override fun serialize(
        src: BatteryInfo,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return src.toJsonElement()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): BatteryInfo? {

        // There is no null handling here. A null or non-object element makes the cast throw.
        return JsonBatteryInfo(json as JsonObject)
    }

    private fun BatteryInfo.toJsonElement(): JsonElement? {
        val info = this
        return JsonObject().apply {

            // The charge status is written under the key "status", not "batteryStatus".
            // JsonBatteryInfo reads that same key.
            addProperty("status", info.batteryStatus.value)
            addProperty("temperatureRaw", info.temperatureRaw)
            addProperty("health", info.health.value)
            addProperty("pluggedStatus", info.pluggedStatus.value)
            addProperty("percentage", info.percentage)
        }
    }

    private class JsonBatteryInfo(json: JsonObject) : BatteryInfo {
        /**
         * Every key is required. json.get returns null for a missing key, and calling asInt or
         * asFloat on that null throws.
         */
        override val batteryStatus: BatteryChargeStatus = BatteryChargeStatus.fromValue(json.get("status").asInt)
        override val temperatureRaw: Int = json.get("temperatureRaw").asInt
        override val percentage: Float = json.get("percentage").asFloat
        override val health: BatteryHealth = BatteryHealth.fromValue(json.get("health").asInt)
        override val pluggedStatus: PluggedStatus = PluggedStatus.fromValue(json.get("pluggedStatus").asInt)
    }
}
