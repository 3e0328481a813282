/*
 * Builds the full JSON for one cell data record. It starts from DatableKpiSerializer's date,
 * timezone and uuid fields and layers on counters, Wi-Fi, range and radio details. Wi-Fi blocks
 * are written only while the connection is Wi-Fi, and ranges only when they differ from
 * CellConstants' default. Identity and signal strength are written only for a known radio. Nested
 * objects go through one lazily created Gson from CellDataGsonFactory, always with an explicit
 * type, so the radio-specific fields are kept.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellConstants
import com.zalrobex.weplansdk.CellDataSyncData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalSnapshot
import com.zalrobex.weplansdk.Datable
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.SignalStrength
import com.zalrobex.weplansdk.WifiProvider
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Serializes a CellDataSyncData KPI: shared date fields, counters and durations, Wi-Fi details when on
 * Wi-Fi, signal ranges, and identity and signal strength typed by radio.
 */
class CellDataSyncableSerializer: JsonSerializer<CellDataSyncData> {

    companion object {
        private val kpiSerializer: JsonSerializer<Datable> = DatableKpiSerializer()

        /**
         * A TypeToken keeps the generic element type that erasure would otherwise drop, so each
         * list entry is serialized as a CellSignalSnapshot rather than as a raw object.
         */
        private val secondaryCellListType: Type = object : TypeToken<List<CellSignalSnapshot<CellIdentity, SignalStrength>>>() {}.type

        private val gson: Gson by lazy { CellDataGsonFactory()() }
    }

    override fun serialize(cellDataKpi: CellDataSyncData?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        if (cellDataKpi == null) return null
        val kpi = kpiSerializer.serialize(cellDataKpi, typeOfSrc, context) as JsonObject
        val cellData = cellDataKpi.getCellData()
        val radioType = cellData.getRadioType()
        kpi.addProperty("cellId", cellData.getCellId())
        val cellTimestamp = cellData.getDate().millis
        // A zero or negative cell date is treated as unset and the key is omitted; for example,
        // millis of 0 writes no cellTimestamp.
        if (cellTimestamp > 0) {
            kpi.addProperty("cellTimestamp", cellTimestamp)
        }
        kpi.addProperty("type", radioType.value)
        kpi.addProperty("networkType", cellDataKpi.getNetwork().value)
        kpi.addProperty("coverageType", cellDataKpi.getNetwork().coverage.value)
        kpi.addProperty("connectionType", cellDataKpi.getConnection().value)
        kpi.addProperty("granularity", cellDataKpi.granularityInMinutes)
        kpi.addProperty("duration", cellDataKpi.getDuration())
        kpi.addProperty("bytesIn", cellDataKpi.getBytesIn())
        kpi.addProperty("bytesOut", cellDataKpi.getBytesOut())
        kpi.addProperty("firstTimestamp", cellDataKpi.creationDate.millis)
        kpi.addProperty("reconnectionCounter", cellDataKpi.getReconnectionCounter())
        kpi.addProperty("dataRoaming", cellDataKpi.getDataRoaming().getValue())
        kpi.addProperty("appForegroundDuration", cellDataKpi.getAppForegroundDuration())
        kpi.addProperty("appLaunches", cellDataKpi.getAppLaunches())
        kpi.addProperty("idleStateLightDuration", cellDataKpi.getIdleStateLightDuration())
        kpi.addProperty("idleStateDeepDuration", cellDataKpi.getIdleStateDeepDuration())

        // takeIf discards stored Wi-Fi data when the current connection is not Wi-Fi, so a record
        // on mobile data writes none of these keys.
        cellDataKpi.getWifiData()?.takeIf { cellDataKpi.getConnection().isWifi() }?.let { wifiCellData ->
            wifiCellData.getRssi()?.let { kpi.addProperty("wifiRssi", it.toInt()) }
            wifiCellData.getFrequency()?.let { kpi.addProperty("wifiFrequency", it.toInt()) }

            //Provider
            kpi.addProperty("ipId", wifiCellData.wifiProviderId)

            val hasIpProviderId = wifiCellData.hasWifiProvider()
            // With a provider id above zero, the real provider name and IP range are written.
            // Otherwise ipId is still sent and wifiProvider falls back to Unknown.
            if (hasIpProviderId) {
                kpi.addProperty("wifiProvider", wifiCellData.wifiProviderName)

                //Ip Range
                kpi.add("ipRange", wifiCellData.getIpRange())
            } else {
                kpi.addProperty("wifiProvider", "Unknown")
            }
        }

        //Intervalo RSSI
        cellDataKpi.getWifiRssiRange()?.takeIf { cellDataKpi.getConnection().isWifi() }?.let {
            // The range is written only when it differs from the default at both ends.
            if (it.isNotDefaultRange()) {
                val wifiNodeStatsRssiRange = JsonObject().apply {
                    addProperty("start", it.first)
                    addProperty("end", it.last)
                }
                kpi.add("wifiRssiRange", wifiNodeStatsRssiRange)
            }
        }

        //Wifi Stats
        cellDataKpi.getWifiPerformance()?.takeIf { cellDataKpi.getConnection().isWifi() }?.let {
            val wifiNodeStatsPerformance = JsonObject().apply {
                addProperty("txBad", it.getTxBad())
                addProperty("txRetries", it.getTxRetries())
                addProperty("txSuccess", it.getTxSuccess())
                addProperty("rxSuccess", it.getRxSuccess())
            }
            kpi.add("wifiPerformance", wifiNodeStatsPerformance)
        }

        //Cell Range
        cellDataKpi.getCellDbmRange().takeIf { it.isNotDefaultRange() }?.let {
            // The cell dBm range is written whatever the connection type, under the same both-ends
            // rule as the Wi-Fi range.
            val cellDbmRangeObject = JsonObject().apply {
                addProperty("start", it.first)
                addProperty("end", it.last)
            }
            kpi.add("cellDbmRange", cellDbmRangeObject)
        }

        // For an UNKNOWN radio no identity or signal strength is written. Otherwise each is
        // serialized with the class its radio type reports, matching the classes
        // CellDataGsonFactory registers.
        cellData.takeIf { radioType != RadioType.UNKNOWN }?.let { extendedCellData ->
            extendedCellData.getIdentity()?.let {
                kpi.add("identity", gson.toJsonTree(it, radioType.getClasses().getIdentityClass()))
            }

            extendedCellData.getSignalStrength()?.let {
                kpi.add("signalStrength", gson.toJsonTree(it, radioType.getClasses().getSignalStrengthClass()))
            }
        }

        cellData.getUserLocation()?.let {
            kpi.add("userLocation", gson.toJsonTree(it, LocationData::class.java))
        }

        kpi.addProperty("callStatus", cellDataKpi.getCallStatus().value)
        kpi.addProperty("nrState", cellDataKpi.getNrState().getValue())

        // The secondary signal supplies its own radio type and serialization class, read
        // separately from the primary cell's.
        cellData.getSecondarySignalStrength()?.let {
            kpi.addProperty("secondaryType", it.getRadioType().value)
            kpi.add("secondarySignalStrength", gson.toJsonTree(it, it.getSerializationClass()))
        }

        kpi.addProperty("carrierAggregation", cellDataKpi.hasCarrierAggregation())
        kpi.addProperty("channel", cellDataKpi.getChannel())
        kpi.addProperty("duplexMode", cellDataKpi.getDuplexMode().getValue())

        //Cells
        cellDataKpi.getSecondaryCells().takeIf { it.isNotEmpty() }?.let {
            // An empty secondary cell list writes no key instead of an empty array.
            kpi.add("secondaryCellDataList", gson.toJsonTree(it, secondaryCellListType))
        }

        return kpi
    }

    /**
     * A provider id of zero or below counts as no provider.
     */
    private fun WifiProvider.hasWifiProvider(): Boolean = wifiProviderId > 0

    /**
     * Both ends must differ from the default. A range that shares only its start, or only its end,
     * with the default still counts as default and is skipped by callers.
     */
    private fun IntRange.isNotDefaultRange(): Boolean {
        val defaultRange = CellConstants.getDefaultRange()
        return first != defaultRange.first && last != defaultRange.last
    }
}
