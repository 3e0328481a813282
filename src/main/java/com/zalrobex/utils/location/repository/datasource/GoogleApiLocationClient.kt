/*
 * Adapts the Google Play services fused location provider to ApiLocationClient, with
 * LocationResult as the raw result type. requestLocationUpdates stores the caller's
 * ApiLocationCallback in a shared field and registers one lazily built LocationCallback. That
 * LocationCallback forwards each result and availability change to the stored callback until
 * removeLocationUpdates clears it. Raw results become domain objects only through wrap, and every
 * wrapped location carries the tag "gms".
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.WrappedLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks

class GoogleApiLocationClient(context: Context) : ApiLocationClient<LocationResult> {

    /**
     * Single forwarding slot: a second requestLocationUpdates replaces the earlier listener, and
     * after removal events reach no one.
     */
    internal var callback: ApiLocationCallback<LocationResult>? = null
    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Created once and reused, so the instance removed in removeLocationUpdates is the same one
     * registered for updates.
     */
    private val locationCallback: LocationCallback by lazy {
        object: LocationCallback() {
            /**
             * Null results are dropped, and nothing is forwarded while no callback is stored.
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
        // The field is set before registering so the first delivered result already has a target;
        // no looper is given here.
        client.requestLocationUpdates(toLocationRequest(weplanLocationSettings), locationCallback, null)
    }

    override fun removeLocationUpdates(locationCallBack: ApiLocationCallback<LocationResult>) {
        // The request is released with the client, and the forwarding target is cleared.
        client.removeLocationUpdates(locationCallback)
        callback = null
    }

    /**
     * Reads the task result without waiting for it. An unfinished or failed task, or a null
     * result, reports false.
     */
    override fun isLocationAvailable(): Boolean = client.locationAvailability
        .takeIf { it.isSuccessful }?.result?.isLocationAvailable ?: false

    /**
     * Blocks the calling thread until the last-location task completes; a null location gives
     * null.
     */
    override fun getLastLocation(): WeplanLocation? = Tasks.await(client.lastLocation)?.let { WrappedLocation(it, CLIENT) }

    override fun getLastLocation(callback: WeplanLocationCallback) {
        // The blocking wait runs off the caller's thread, and the result, possibly null, is handed
        // back on the UI thread.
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
    ): WeplanLocationResultReadable = WrappedGoogleLocationResult(result, weplanLocationSettings)

    override fun getClientTag(): String = CLIENT

    /**
     * Copies the settings field by field, with maxWaitTime feeding both the batching delay and the
     * expiration. Example: interval 10000 and fastest 5000 ask for updates about every ten seconds
     * but never faster than every five, and maxEvents 3 ends the request after three results.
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
     * The when covers all four priorities, so a priority added to the enum stops compilation here
     * until it is mapped.
     */
    private fun toLocationRequestPriority(priority: WeplanLocationSettings.LocationPriority): Int =
        when (priority) {
            WeplanLocationSettings.LocationPriority.NoPower -> LocationRequest.PRIORITY_NO_POWER
            WeplanLocationSettings.LocationPriority.BalancedPowerAccuracy -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            WeplanLocationSettings.LocationPriority.LowPower -> LocationRequest.PRIORITY_LOW_POWER
            WeplanLocationSettings.LocationPriority.HighAccuracy -> LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    companion object {
        private const val CLIENT = "gms"
    }

    /**
     * Conversion to WrappedLocation happens on the first call to each getter and is then cached.
     */
    internal class WrappedGoogleLocationResult(
        locationResult: LocationResult,
        override val settings: WeplanLocationSettings
    ): WeplanLocationResultReadable {

        override fun getLastLocation(): WeplanLocation = location
        override fun getLocationList(): List<WeplanLocation> = locations

        private val location: WeplanLocation by lazy { locationResult.lastLocation.let { WrappedLocation(it, CLIENT) } }
        private val locations: List<WeplanLocation> by lazy { locationResult.locations.map { WrappedLocation(it, CLIENT) } }
    }
}
