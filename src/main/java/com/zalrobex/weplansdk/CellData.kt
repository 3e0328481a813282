package com.zalrobex.weplansdk

/**
 * The serving cell, with where the user was and the signal of a secondary radio.
 */
interface CellData : CellSignalSnapshot<CellIdentity, SignalStrength> {
    fun getUserLocation(): LocationData?
    fun getSecondarySignalStrength(): SignalStrength?

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        // Null for a null or unreadable text, as with any of GsonFactoryHelper's fromJsonString
        // calls.
        fun fromJsonString(json: String?): CellData? = GsonFactoryHelper.fromJsonString(json, CellData::class.java)
    }
}
