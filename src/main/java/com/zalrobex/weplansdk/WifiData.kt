/*
 * Describes the connected Wi-Fi network together with the fields of its provider, and turns it to
 * and from JSON through GsonFactoryHelper. WifiDataUnknown is the value with no signal, no
 * frequency and no provider.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonObject

/**
 * The Wi-Fi connected to, as WifiInfo gives it, with its provider.
 */
interface WifiData : WifiProvider {
    fun getRssi(): Int?
    fun getFrequency(): Int?

    fun getIpRange(): JsonObject = JsonObject().apply {
        addProperty("start", ipRangeStart)
        addProperty("end", ipRangeEnd)
    }

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    /**
     * Provider id 0 makes hasWifiProviderInfo false for this object.
     */
    object WifiDataUnknown : WifiData {
        override val wifiProviderId: Int = 0
        override val wifiProviderName: String = ""
        override val ipRangeStart: String = ""
        override val ipRangeEnd: String = ""
        override fun getRssi(): Int? = null
        override fun getFrequency(): Int? = null
    }

    companion object {
        fun fromJsonString(json: String?): WifiData? = GsonFactoryHelper.fromJsonString(json, WifiData::class.java)
    }
}
