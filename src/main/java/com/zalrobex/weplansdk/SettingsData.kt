package com.zalrobex.weplansdk

/**
 * The device settings that bear on the network, as Settings.Global names them.
 */
data class SettingsData(val airplaneMode: Boolean, val dataRoaming: Boolean) {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        // Null for unreadable text; unlike CellData's version, the parameter may not be null.
        fun fromJsonString(json: String): SettingsData? = GsonFactoryHelper.fromJsonString(json, SettingsData::class.java)
    }
}
