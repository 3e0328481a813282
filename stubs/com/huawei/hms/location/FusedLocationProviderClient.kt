/*
 * Stand-in for Huawei's fused location client, which no registry here serves: only the members
 * that HuaweiApiLocationClient calls, handing on to Android's LocationManager.
 */
package com.huawei.hms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.huawei.hmf.tasks.Task

@SuppressLint("MissingPermission")
class FusedLocationProviderClient(context: Context) {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    /**
     * The newest location that any enabled provider knows.
     */
    val lastLocation: Task<Location?>
        get() = Task(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })

    val locationAvailability: Task<LocationAvailability>
        get() = Task(LocationAvailability(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))

    /**
     * A new request for the same callback replaces the earlier one.
     */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val now = SystemClock.elapsedRealtime()
        val expiresAt = if (request.expiryMillis > Long.MAX_VALUE - now) Long.MAX_VALUE else now + request.expiryMillis
        val listener = object : LocationListener {
            private var delivered = 0

            override fun onLocationChanged(location: Location) {
                if (SystemClock.elapsedRealtime() > expiresAt) {
                    removeLocationUpdates(callback)
                    return
                }
                callback.onLocationResult(LocationResult(listOf(location)))
                if (++delivered >= request.updatesLimit) {
                    removeLocationUpdates(callback)
                }
            }

            override fun onProviderEnabled(provider: String) {
                callback.onLocationAvailability(LocationAvailability(true))
            }

            override fun onProviderDisabled(provider: String) {
                callback.onLocationAvailability(LocationAvailability(false))
            }
        }
        listeners[callback] = listener
        manager.requestLocationUpdates(request.provider(), request.intervalMillis, 0f, listener,
            looper ?: Looper.getMainLooper())
    }

    /**
     * Returns nothing in this stub, while the real client's removal returns a task.
     */
    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}
