/*
 * Turns Wi-Fi data into a flat JSON object and back. The reader accepts any subset of keys, so an
 * empty object gives null rssi and frequency, provider id 0 and empty strings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.WifiData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson adapter for WifiData; rssi and frequency are written only when known.
 */
class WifiDataSerializer: ItemSerializer<WifiData> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiData? {
        return (json as JsonObject?)?.let { JsonWifiData(it) }
    }

    override fun serialize(data: WifiData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (data == null) return null
        return JsonObject().apply {
            // When rssi is null the key is omitted, which the reader turns back into null. This
            // keeps "unknown" apart from a reading of 0.
            data.getRssi()?.let { addProperty("rssi", it) }
            data.getFrequency()?.let { addProperty("frequency", it) }
            // The provider fields are always written, unlike rssi and frequency.
            addProperty("wifiProviderId", data.wifiProviderId)
            addProperty("wifiProviderName", data.wifiProviderName)
            addProperty("ipRangeStart", data.ipRangeStart)
            addProperty("ipRangeEnd", data.ipRangeEnd)
        }
    }

    /**
     * Missing provider keys read back as no provider.
     */
    private class JsonWifiData(json: JsonObject): WifiData {
        private val rssi: Int? = json.get("rssi")?.asInt
        private val frequency: Int? = json.get("frequency")?.asInt
        /**
         * A provider id written as 0, or a name written as "", reads back the same as a missing
         * key. The two cases can't be told apart after reading.
         */
        override val wifiProviderId: Int = json.get("wifiProviderId")?.asInt ?: 0
        override val wifiProviderName: String = json.get("wifiProviderName")?.asString ?: ""
        override val ipRangeStart: String = json.get("ipRangeStart")?.asString ?: ""
        override val ipRangeEnd: String = json.get("ipRangeEnd")?.asString ?: ""

        override fun getRssi(): Int? = rssi

        override fun getFrequency(): Int? = frequency
    }

    companion object
}
