/*
 * Adapts a generic location client to WeplanLocationRepository and fans each client result out to
 * the registered listeners. Each result is wrapped with the current settings first. Updates are
 * requested when the first listener arrives and removed when the last one leaves. A settings
 * change re-requests them while any listener is registered. Settings are written through to a data
 * source and cached in memory, and the cache is filled from the source on first read. Permission
 * checks come from the delegated ClientPermissionChecker, and location requests and reads are made
 * only when hasLocationPermission returns true.
 */
package com.zalrobex.utils.location.repository

import android.annotation.SuppressLint
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.repository.datasource.ApiLocationCallback
import com.zalrobex.utils.location.repository.datasource.ApiLocationClient
import com.zalrobex.utils.location.repository.datasource.ClientPermissionChecker
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.ExecutionException

/**
 * T is the client's raw result type, which the client itself wraps before listeners see it.
 */
class ApiLocationRepository<T : Any>(
    permissionChecker: ClientPermissionChecker,
    private val client: ApiLocationClient<T>,
    private val locationSettingsDataSource: LocationSettingsDataSource<WeplanLocationSettings>
) : WeplanLocationRepository, ClientPermissionChecker by permissionChecker {

    /**
     * Null until settings are first read or updated; getCurrentSettings then fills it from the
     * data source.
     */
    private var cachedSettings: WeplanLocationSettings? = null

    /**
     * Listeners are notified in the order they were added.
     */
    private val listeners: ArrayList<WeplanLocationResultListener> by lazy { arrayListOf<WeplanLocationResultListener>() }
    /**
     * The same callback instance is passed to both requestLocationUpdates and
     * removeLocationUpdates.
     */
    private val locationCallback: ApiLocationCallback<T> by lazy {
        object : ApiLocationCallback<T> {
            override fun onLocationResult(locationResult: T) {
                // Results are wrapped with the settings current at delivery time, not necessarily
                // those the request was made with.
                val wrapLocation = client.wrap(locationResult, getCurrentSettings())
                listeners.forEach { it.onLocationResult(wrapLocation) }
            }

            override fun onLocationAvailabilityChange(available: Boolean) {
                listeners.forEach { it.onLocationAvailabilityChange(available) }
            }
        }
    }

    override fun updateSettings(settings: WeplanLocationSettings) {
        // The settings are persisted first and then cached, so getCurrentSettings returns the new
        // settings at once.
        locationSettingsDataSource.update(settings)

        cachedSettings = settings

        // Without permission or listeners the settings are stored, and a later first listener
        // requests updates with them.
        if (hasLocationPermission() && listeners.isNotEmpty()) {
            // Removing before re-requesting leaves one request, made with the new settings.
            client.removeLocationUpdates(locationCallback)
            Logger.tag("ProfiledLocation").info("Requesting Location updates (settings)")
            Logger.tag("ProfiledLocation").info("Setting $settings")
            // The request reads getCurrentSettings on the UI thread when it runs, so a newer
            // update made before then is the one used.
            doAsync{
                uiThread{
                    client.requestLocationUpdates(getCurrentSettings(), locationCallback)
                }
            }
        }
        Logger.info("Updating LocationSettings to: ${settings.toJsonString()}")
    }

    /**
     * Synchronized so that two concurrent first reads do not both load from the data source.
     */
    @Synchronized
    override fun getCurrentSettings(): WeplanLocationSettings {
        val readCacheSettings = cachedSettings
        if (readCacheSettings == null) {
            val storedSettings = locationSettingsDataSource.get()
            cachedSettings = storedSettings
            return storedSettings
        }
        return readCacheSettings
    }

    override fun addLocationListener(listener: WeplanLocationResultListener) {
        // Without permission the listener is dropped, not kept for later.
        if (hasLocationPermission()) {
            listeners.add(listener)

            // Only the first listener triggers a request, and later ones share it: adding A then B
            // requests once, when the size becomes 1.
            if (listeners.size == 1) {
                doAsync {
                    // Settings are read on the background thread, while the request itself is made
                    // on the UI thread.
                    val currentSettings = getCurrentSettings()
                    Logger.tag("ProfiledLocation").info("Requesting Location updates (first)")
                    uiThread {
                        client.requestLocationUpdates(
                            currentSettings,
                            locationCallback
                        )
                    }
                }
            }
        }
    }

    override fun removeListener(listener: WeplanLocationResultListener) {
        // Removing an unknown listener changes nothing, but the empty check still runs, so an
        // empty list calls removeLocationUpdates again.
        listeners.remove(listener)

        if (listeners.isEmpty()) {
            client.removeLocationUpdates(locationCallback)
        }
    }

    @SuppressLint("MissingPermission")
    override fun isLocationAvailable(): Boolean {
        return if (hasLocationPermission()) client.isLocationAvailable() else false
    }

    @SuppressLint("MissingPermission")
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getLastLocation(): WeplanLocation? {
        // Returns null without permission; with permission the client's call may throw the
        // declared exceptions.
        return if (hasLocationPermission()) client.getLastLocation()
        else null
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(callback: WeplanLocationCallback) {
        if (hasLocationPermission()) {
            client.getLastLocation(callback)
        } else {
            // The callback is still answered, with null, so the caller gets a reply even without
            // permission.
            callback.onLatestLocationAvailable(null)
        }
    }

    override fun getClientTag(): String {
        return client.getClientTag()
    }

    /**
     * Moves all registered listeners to the given repository.
     */
    override fun transferTo(locationRepository: WeplanLocationRepository) {
        // Each listener is re-added through the target's addLocationListener, so the target's
        // permission rule and first-listener request apply. This list is then emptied without
        // calling removeLocationUpdates.
        listeners.forEach { locationRepository.addLocationListener(it) }
        listeners.clear()
    }
}
