/*
 * Stand-in for Huawei's location services entry point (not served here); see
 * FusedLocationProviderClient.
 */
package com.huawei.hms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
