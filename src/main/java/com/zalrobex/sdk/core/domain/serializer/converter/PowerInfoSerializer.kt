/*
 * Converts PowerInfo values to and from flat Gson JsonObjects through the ItemSerializer contract.
 * serialize copies each getter into a property of the same name. deserialize wraps the object in
 * JsonPowerInfo, which reads every key once when it is built and then returns the stored values.
 * Absent keys do not cause a failure: numbers become zero and the battery status becomes UNKNOWN.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BatteryChargeStatus
import com.zalrobex.weplansdk.PowerInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class PowerInfoSerializer: ItemSerializer<PowerInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): PowerInfo? {
        // A null element gives null, and an element that is not a JsonObject makes the cast throw
        // ClassCastException.
        return (json as JsonObject?)?.let { JsonPowerInfo(it) }
    }

    override fun serialize(powerInfo: PowerInfo?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if (powerInfo == null) return null
        return JsonObject().apply {
            addProperty("chargeCounter", powerInfo.getChargeCounter())
            addProperty("currentNow", powerInfo.getCurrentNow())
            addProperty("currentAverage", powerInfo.getCurrentAverage())
            addProperty("capacity", powerInfo.getCapacity())
            addProperty("energyCounter", powerInfo.getEnergyCounter())
            // Stored as its int value, so deserialize must map it back with
            // BatteryChargeStatus.fromValue.
            addProperty("batteryStatus", powerInfo.getBatteryStatus().value)
        }
    }

    /**
     * Read-only PowerInfo over a parsed object; every value is copied in init, so later changes to
     * the JsonObject are not seen through the getters.
     */
    private class JsonPowerInfo(json: JsonObject): PowerInfo {
        private val chargeCounter: Int
        private val currentNow: Int
        private val currentAverage: Int
        private val capacity: Int
        private val energyCounter: Long
        private val batteryStatus: BatteryChargeStatus

        init {
            // Each absent numeric key reads as zero; for example {"capacity":80} gives capacity 80
            // and 0 for chargeCounter, currentNow, currentAverage and energyCounter.
            chargeCounter = json.get("chargeCounter")?.asInt ?: 0
            currentNow = json.get("currentNow")?.asInt ?: 0
            currentAverage = json.get("currentAverage")?.asInt ?: 0
            capacity = json.get("capacity")?.asInt ?: 0
            // energyCounter is the only Long field, so it uses asLong and a 0L default.
            energyCounter = json.get("energyCounter")?.asLong ?: 0L
            // A missing status falls back to UNKNOWN; an unmapped int is left to
            // BatteryChargeStatus.fromValue.
            batteryStatus = json.get("batteryStatus")?.asInt?.let { BatteryChargeStatus.fromValue(it) } ?: BatteryChargeStatus.UNKNOWN
        }

        override fun getChargeCounter(): Int {
            return chargeCounter
        }

        override fun getCurrentNow(): Int {
            return currentNow
        }

        override fun getCurrentAverage(): Int {
            return currentAverage
        }

        override fun getCapacity(): Int {
            return capacity
        }

        override fun getEnergyCounter(): Long {
            return energyCounter
        }

        override fun getBatteryStatus(): BatteryChargeStatus {
            return batteryStatus
        }
    }

    companion object
}
