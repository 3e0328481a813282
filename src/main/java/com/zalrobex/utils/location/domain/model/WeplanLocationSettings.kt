/*
 * Settings for a location request. toJsonString writes all five fields with a plain Gson.
 */
package com.zalrobex.utils.location.domain.model

import com.google.gson.Gson

data class WeplanLocationSettings(
    val priority: LocationPriority,
    val intervalInMillis: Long,
    val minIntervalInMillis: Long,
    val maxWaitTime: Long,
    val maxEvents: Int
) {

    enum class LocationPriority {
        NoPower, BalancedPowerAccuracy, LowPower, HighAccuracy
    }

    /**
     * A new Gson is built on each call, and priority is written by its enum name.
     */
    fun toJsonString(): String = Gson().toJson(this)
}
