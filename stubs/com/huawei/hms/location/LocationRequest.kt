/*
 * Stand-in for Huawei's location request (not served here): the setters that
 * HuaweiApiLocationClient calls, read by the stand-in FusedLocationProviderClient.
 */
package com.huawei.hms.location

import android.location.LocationManager

class LocationRequest {

    private var priority = PRIORITY_BALANCED_POWER_ACCURACY
    internal var intervalMillis = 3_600_000L
        private set
    internal var updatesLimit = Int.MAX_VALUE
        private set
    internal var expiryMillis = Long.MAX_VALUE
        private set

    fun setPriority(priority: Int): LocationRequest = apply { this.priority = priority }

    fun setInterval(millis: Long): LocationRequest = apply { intervalMillis = millis }

    /**
     * LocationManager neither batches nor throttles below the interval: these two are accepted
     * and have no effect.
     */
    fun setMaxWaitTime(millis: Long): LocationRequest = this

    fun setFastestInterval(millis: Long): LocationRequest = this

    fun setNumUpdates(numUpdates: Int): LocationRequest = apply { updatesLimit = numUpdates }

    fun setExpirationDuration(millis: Long): LocationRequest = apply { expiryMillis = millis }

    /**
     * Picks one Android provider per priority; the real client fuses its sources instead.
     */
    internal fun provider(): String = when (priority) {
        PRIORITY_HIGH_ACCURACY -> LocationManager.GPS_PROVIDER
        PRIORITY_NO_POWER -> LocationManager.PASSIVE_PROVIDER
        else -> LocationManager.NETWORK_PROVIDER
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
        const val PRIORITY_LOW_POWER = 104
        const val PRIORITY_NO_POWER = 105
    }
}
