/*
 * Holds one found device's IP and MAC address and converts lists of devices to and from JSON.
 */
package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken

/**
 * A device found on the network.
 */
data class DeviceData(val ip: String, val macAddress: String) {

    companion object {
        /**
         * Erasure hides a List's element type from Gson, so this TypeToken keeps List<DeviceData>
         * for both directions.
         */
        private val listType = object : TypeToken<List<DeviceData>>() {}.type

        fun listToJson(devices: List<DeviceData>): String = GsonFactoryHelper.toJsonString(devices, listType)

        /**
         * Null or unreadable text gives an empty list, never null.
         */
        fun listFromJson(json: String?): List<DeviceData> =
            GsonFactoryHelper.fromJsonString<List<DeviceData>>(json, listType) ?: emptyList()
    }
}
