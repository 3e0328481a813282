package com.zalrobex.utils.location.domain.model

/**
 * One delivery of locations, with the settings they were requested under.
 */
interface WeplanLocationResultReadable {
    val settings: WeplanLocationSettings
    /**
     * Never null, unlike the repository's getLastLocation.
     */
    fun getLastLocation(): WeplanLocation
    fun getLocationList(): List<WeplanLocation>
}
