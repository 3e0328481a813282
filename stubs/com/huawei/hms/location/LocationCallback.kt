/*
 * Stand-in for Huawei's location callback (not served here).
 */
package com.huawei.hms.location

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
    open fun onLocationAvailability(locationAvailability: LocationAvailability?) {}
}
