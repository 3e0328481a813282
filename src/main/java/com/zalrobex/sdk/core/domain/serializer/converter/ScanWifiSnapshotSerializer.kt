/*
 * Converts WifiSnapshot values, including nested scans, wifi data and location, to and from
 * JsonObjects. A lazily built Gson routes WifiData, WifiScan and LocationData subtypes to their
 * own converters; serialize hands nested values to it, and JsonWifiSnapshot uses the same instance
 * to read them back. The date is split into a millisecond timestamp and a timezone string, then
 * rebuilt into a WeplanDate. All fields of JsonWifiSnapshot are parsed eagerly when it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.WifiData
import com.zalrobex.weplansdk.WifiScan
import com.zalrobex.weplansdk.WifiSnapshot
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ScanWifiSnapshotSerializer: ItemSerializer<WifiSnapshot> {

    private val serializer: Gson by lazy {
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(WifiData::class.java, WifiDataSerializer())
            .registerTypeHierarchyAdapter(WifiScan::class.java, ScanWifiSerializer())
            .registerTypeHierarchyAdapter(LocationData::class.java, LocationSerializer())
            .create()
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiSnapshot {
        return JsonWifiSnapshot(json as JsonObject, serializer)
    }

    override fun serialize(data: WifiSnapshot?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            data?.let {
                // timestamp and timezone must always be written, because JsonWifiSnapshot reads
                // both without a has check.
                val date = it.getDate().toLocalDate()
                addProperty("timestamp", date.millis)
                addProperty("timezone", date.getTimezone())
                val wifiScanArrayTypeToken = object : TypeToken<Array<ScanWifiData>>() {}.type
                add("wifiScanList", serializer.toJsonTree(it.getScanWifiList().toTypedArray(), wifiScanArrayTypeToken))
                // wifiData and location are written only when non-null, and the reader restores
                // null when the key is absent.
                it.getWifiData()?.let { wifiData ->
                    add("wifiData", serializer.toJsonTree(wifiData, WifiData::class.java))
                }
                it.getLocation()?.let { location ->
                    add("location", serializer.toJsonTree(location, LocationData::class.java))
                }
                addProperty("mobilityStatus", it.getMobilityStatus().getValue())
                addProperty("totalWifiCount", it.getTotalWifiCount())
            }
        }
    }

    private class JsonWifiSnapshot(json: JsonObject, gson: Gson): WifiSnapshot {

        /**
         * timestamp and timezone have no fallback, so a missing key makes construction throw.
         */
        private val date: WeplanDate = WeplanDate(json.get("timestamp").asLong, json.get("timezone").asString)
        private val wifiData: WifiData? = if (json.has("wifiData")) {
            gson.fromJson(json.getAsJsonObject("wifiData"), WifiData::class.java)
        } else {
            null
        }
        private val location: LocationData? = if (json.has("location")) {
            gson.fromJson(json.getAsJsonObject("location"), LocationData::class.java)
        } else {
            null
        }
        /**
         * Parsed with the shared Gson, so each element goes through the WifiScan hierarchy
         * adapter, ScanWifiSerializer, and becomes a JsonWifiScan.
         */
        private val wifiScanList: List<WifiScan> = gson.fromJson(json.getAsJsonArray("wifiScanList"),
            object : TypeToken<List<WifiScan>>() {}.type
        )
        private val mobilityStatus: MobilityStatus = if (json.has("mobilityStatus")) {
            MobilityStatus.get(json.get("mobilityStatus").asString)
        } else {
            MobilityStatus.UNKNOWN
        }
        // Falls back to the size of the scan list when no total was stored
        private val totalWifiCount: Int = if (json.has("totalWifiCount")) {
            json.get("totalWifiCount").asInt
        } else {
            wifiScanList.size
        }
        override fun getDate(): WeplanDate {
            return date
        }

        override fun getWifiData(): WifiData? {
            return wifiData
        }

        override fun getLocation(): LocationData? {
            return location
        }

        /**
         * Not stored in the json, so a snapshot read back always reports an unknown SIM connection
         * status.
         */
        override fun getSimConnectionStatus(): DataSimConnectionStatus {
            return DataSimConnectionStatus.DataSimConnectionStatusUnknown
        }

        override fun getScanWifiList(): List<WifiScan> {
            return wifiScanList
        }

        override fun getMobilityStatus(): MobilityStatus {
            return mobilityStatus
        }

        override fun getTotalWifiCount(): Int {
            return totalWifiCount
        }
    }

    companion object {}

}
