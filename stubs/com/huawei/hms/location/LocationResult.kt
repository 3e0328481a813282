/*
 * Stand-in for Huawei's location result (not served here).
 */
package com.huawei.hms.location

import android.location.Location

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location
        get() = locations.last()
}
