/*
 * Converts WifiScan results to and from JsonObjects. serialize writes the scan fields but leaves
 * out empty identifiers and a null center frequency, and JsonWifiScan wraps the parsed object.
 * ssid and bssid are read once with an empty-string fallback, while the other getters parse their
 * key from the stored JsonObject on each call.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ChannelWidth
import com.zalrobex.weplansdk.WifiScan
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ScanWifiSerializer: ItemSerializer<WifiScan> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiScan {
        // The cast is not null-safe: a null element or one that is not an object throws, and the
        // result type is non-null.
        return JsonWifiScan(json as JsonObject)
    }

    override fun serialize(scanWifiData: WifiScan?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null scan still produces an empty JsonObject rather than null.
        return JsonObject().apply {
            scanWifiData?.let {
                // Empty identifiers are left out of the json
                if (it.getSsid().isNotEmpty()) {
                    addProperty("ssid", it.getSsid())
                }
                if (it.getBssid().isNotEmpty()) {
                    addProperty("bssid", it.getBssid())
                }
                addProperty("frequency", it.getFrequency())
                it.getCenterFrequency()?.apply {
                    addProperty("centerFrequency", this)
                }
                addProperty("rssi", it.getRssi())
                // Stored as the enum's string form, which getChannelWidth later passes to
                // ChannelWidth.get.
                addProperty("channelWidth", it.getChannelWidth().toString())
                addProperty("elapsedTime", it.getElapsedTime())
                addProperty("security", it.getSecurity())
            }
        }
    }

    private class JsonWifiScan(private val json: JsonObject): WifiScan {

        /**
         * Defaults to an empty string, matching serialize, which omits empty identifiers, so an
         * empty ssid or bssid reads back as empty.
         */
        private val ssid: String = if(json.has("ssid")) json.get("ssid").asString else ""
        private val bssid: String = if(json.has("bssid")) json.get("bssid").asString else ""

        override fun getRssi(): Int {
            // rssi, frequency, elapsedTime, channelWidth and security have no fallback: with the
            // key absent, get returns null and the getter throws when called, not when the object
            // is built.
            return json.get("rssi").asInt
        }

        override fun getFrequency(): Int {
            return json.get("frequency").asInt
        }

        override fun getElapsedTime(): Long {
            return json.get("elapsedTime").asLong
        }

        override fun getChannelWidth(): ChannelWidth {
            return ChannelWidth.get(json.get("channelWidth").asString)
        }

        override fun getSsid(): String {
            return ssid
        }

        override fun getBssid(): String {
            return bssid
        }

        override fun getCenterFrequency(): Int? {
            return if(json.has("centerFrequency")) json.get("centerFrequency").asInt else null
        }

        override fun getSecurity(): String {
            return json.get("security").asString
        }
    }

    companion object
}
