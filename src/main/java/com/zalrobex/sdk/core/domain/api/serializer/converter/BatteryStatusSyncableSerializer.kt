/*
 * Serializes a battery status record. It starts from DatableKpiSerializer's shared date fields and
 * adds battery levels and per-state durations. Each non-null cell snapshot is then added as a
 * nested object, rendered by a lazily built Gson from BatteryStatusGsonFactory.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.Datable
import com.zalrobex.weplansdk.addPropertyOrNull
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BatteryStatusSyncableSerializer: JsonSerializer<BatteryStatus> {

    companion object {
        private val kpiSerializer: JsonSerializer<Datable> = DatableKpiSerializer()

        private val gson: Gson by lazy { BatteryStatusGsonFactory()() }
    }

    override fun serialize(batteryStatus: BatteryStatus?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (batteryStatus == null) return null

        // The cast holds because the base serializer returns a JsonObject whenever its input is
        // non-null, which the check above guarantees.
        val kpi = kpiSerializer.serialize(batteryStatus, typeOfSrc, context) as JsonObject

        kpi.addProperty("minBattery", batteryStatus.getMinBattery())
        kpi.addProperty("maxBattery", batteryStatus.getMaxBattery())

        kpi.addProperty("batteryStart", batteryStatus.getBatteryStart())
        kpi.addProperty("batteryEnd", batteryStatus.getBatteryEnd())

        // The state durations use the addPropertyOrNull helper, while the levels and granularity
        // use plain addProperty.
        kpi.addPropertyOrNull("chargingTime", batteryStatus.getChargingTime())
        kpi.addPropertyOrNull("fullTime", batteryStatus.getFullTime())
        kpi.addPropertyOrNull("dischargingTime", batteryStatus.getDischargingTime())
        kpi.addPropertyOrNull("notChargingTime", batteryStatus.getNotChargingTime())

        kpi.addProperty("granularity", batteryStatus.getGranularity())

        // Each of the four cell snapshots is added only when its getter returns non-null. Each is
        // serialized against the declared CellData type, the class the Gson factory was set up
        // for.
        batteryStatus.getCellCharging()?.let {
            kpi.add("cellCharging", gson.toJsonTree(it, CellData::class.java))
        }

        batteryStatus.getCellFull()?.let {
            kpi.add("cellFull", gson.toJsonTree(it, CellData::class.java))
        }

        batteryStatus.getCellDischarging()?.let {
            kpi.add("cellDischarging", gson.toJsonTree(it, CellData::class.java))
        }

        batteryStatus.getCellNotCharging()?.let {
            kpi.add("cellNotCharging", gson.toJsonTree(it, CellData::class.java))
        }

        return kpi
    }
}
