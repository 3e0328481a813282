/*
 * Adapts the Huawei Mobile Services fused location provider to ApiLocationClient, with
 * LocationResult as the raw result type. requestLocationUpdates keeps the caller's
 * ApiLocationCallback in a shared field and registers one lazily built LocationCallback. That
 * LocationCallback relays results and availability changes to the stored callback until
 * removeLocationUpdates clears it. Settings become a LocationRequest field by field, raw results
 * turn into domain objects only through wrap, and every wrapped location is tagged "hms".
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.os.Looper
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

class HuaweiApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    /**
     * Holds one listener at a time: a later request overwrites it, and once it is cleared,
     * incoming events are dropped.
     */
    internal var callback: ApiLocationCallback<LocationResult>? = null
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Built on first use and kept, so registration and removal both refer to this same instance.
     */
    private val locationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            /**
             * A null result or an empty slot means nothing is forwarded.
             */
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.apply { callback?.onLocationResult(this) }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                locationAvailability?.apply { callback?.onLocationAvailabilityChange(isLocationAvailable) }
            }
        }
    }

    override fun requestLocationUpdates(
        weplanLocationSettings: WeplanLocationSettings,
        locationCallBack: ApiLocationCallback<LocationResult>
    ) {
        callback = locationCallBack
        // Looper.myLooper() is the looper of the thread calling this method, or null when that
        // thread has none.
        client.requestLocationUpdates(
            toLocationRequest(weplanLocationSettings),
            locationCallback,
            Looper.myLooper()
        )
    }

    override fun removeLocationUpdates(locationCallBack: ApiLocationCallback<LocationResult>) {
        // The request is released with the client, and the forwarding target is cleared.
        client.removeLocationUpdates(locationCallback)
        callback = null
    }

    /**
     * Reads the task result without waiting for it, falling back to false when the task has not
     * succeeded or the result is not there.
     */
    override fun isLocationAvailable(): Boolean = client.locationAvailability
        .takeIf { it.isSuccessful }?.result?.isLocationAvailable ?: false

    /**
     * Waits on the calling thread for the last-location task; when no location is known the result
     * is null.
     */
    override fun getLastLocation(): WeplanLocation? =
        Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        // Waits on a background thread so the caller is not blocked, then delivers the location,
        // or null, on the UI thread.
        doAsync {
            val location = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }
            uiThread {
                callback.onLatestLocationAvailable(location)
            }
        }
    }

    override fun wrap(
        result: LocationResult,
        weplanLocationSettings: WeplanLocationSettings
    ): WeplanLocationResultReadable =
        WrappedHuaweiLocationResult(result, weplanLocationSettings)

    override fun getClientTag(): String = CLIENT

    /**
     * maxWaitTime sets both the batching delay and the expiration. Example: interval 60000,
     * fastest 30000 and maxEvents 1 ask for one result, expected around a minute in but accepted
     * no sooner than thirty seconds apart from another.
     */
    private fun toLocationRequest(settings: WeplanLocationSettings): LocationRequest {
        return LocationRequest().apply {
            setPriority(toLocationRequestPriority(settings.priority))
            setInterval(settings.intervalInMillis)
            setMaxWaitTime(settings.maxWaitTime)
            setFastestInterval(settings.minIntervalInMillis)
            setNumUpdates(settings.maxEvents)
            setExpirationDuration(settings.maxWaitTime)
        }
    }

    /**
     * Every priority has a mapping; a new enum value breaks this exhaustive when until one is
     * added.
     */
    private fun toLocationRequestPriority(priority: WeplanLocationSettings.LocationPriority): Int =
        when (priority) {
            WeplanLocationSettings.LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
            WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            WeplanLocationSettings.LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            WeplanLocationSettings.LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    companion object {
        private const val CLIENT = "hms"
    }

    /**
     * Both getters convert lazily, wrapping the provider's locations only once, on first access,
     * and reusing the wrapped objects afterwards.
     */
    internal class WrappedHuaweiLocationResult(
        locationResult: LocationResult,
        override val settings: WeplanLocationSettings
    ) : WeplanLocationResultReadable {

        override fun getLastLocation(): WeplanLocation = location
        override fun getLocationList(): List<WeplanLocation> = locations

        private val location: WeplanLocation by lazy {
            locationResult.lastLocation.let { WrappedLocation(it, CLIENT) }
        }
        private val locations: List<WeplanLocation> by lazy {
            locationResult.locations.map { WrappedLocation(it, CLIENT) }
        }
    }
}
