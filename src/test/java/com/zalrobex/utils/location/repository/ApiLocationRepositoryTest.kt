/*
 * Tests ApiLocationRepository over HuaweiApiLocationClient, whose fused client here hands requests
 * to Android's LocationManager. Under Robolectric this makes each request a listener registered on
 * one provider, and a fix can be injected with simulateLocation. Settings sit in an in-memory data
 * source, and permission is a flag the checker reads, so each test can change both. Tests wait
 * with settle until the expected request count appears before feeding a fix, because a fix fed
 * earlier finds no listener. They cover one shared request for many listeners, re-requesting on
 * new settings, last location by return value and by callback, nothing requested or read without
 * permission, and moving listeners to another repository.
 */
package com.zalrobex.utils.location.repository

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultListener
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings.LocationPriority
import com.zalrobex.utils.location.repository.datasource.ClientPermissionChecker
import com.zalrobex.utils.location.repository.datasource.HuaweiApiLocationClient
import com.zalrobex.utils.location.repository.datasource.LocationSettingsDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiLocationRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(LocationManager::class.java)
    /**
     * Read on every hasLocationPermission call, so a test can set it to false after the repository
     * has been built.
     */
    private var permitted = true
    private val settingsSource = object : LocationSettingsDataSource<WeplanLocationSettings> {
        // With high accuracy the tests expect the request on the GPS provider; with balanced
        // accuracy they expect it on the network provider.
        var stored = settings(LocationPriority.HighAccuracy)
        override fun get(): WeplanLocationSettings = stored
        override fun update(settings: WeplanLocationSettings) {
            stored = settings
        }
    }
    private val permissionChecker = object : ClientPermissionChecker {
        override fun hasLocationPermission(): Boolean = permitted
    }
    private val repository = ApiLocationRepository(permissionChecker, HuaweiApiLocationClient(context), settingsSource)

    private class Listener : WeplanLocationResultListener {
        val results = mutableListOf<WeplanLocationResultReadable>()
        override fun onLocationResult(locationResult: WeplanLocationResultReadable) {
            results.add(locationResult)
        }
        // Availability changes are ignored; only delivered results are counted.
        override fun onLocationAvailabilityChange(available: Boolean) {}
    }

    @Before
    fun grantLocation() = shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Only the priority varies between the settings the tests build, and it decides which provider
     * the request lands on.
     */
    private fun settings(priority: LocationPriority) = WeplanLocationSettings(priority, 0, 0, 60_000, 100)

    /**
     * The number of listeners the shadow manager holds for the provider, which is how many live
     * requests the repository has made there.
     */
    private fun requests(provider: String) = shadowOf(manager).getLocationUpdateListeners(provider).size

    /** Lets the background work end and runs what it posted to the main thread. */
    private fun settle(until: () -> Boolean) {
        // Up to 200 rounds of about 10 ms, roughly two seconds, after which it returns whether or
        // not the condition held. Called with { false }, it waits the whole time, which is how
        // tests show that something did not happen.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    private fun feed(provider: String, latitude: Double): Location {
        val location = Location(provider).apply {
            this.latitude = latitude
            longitude = 2.0
            time = System.currentTimeMillis()
        }
        // simulateLocation also becomes the provider's last known location, which the
        // last-location tests read with no listener at all. The time set above matters because the
        // fused client picks the newest fix by time.
        shadowOf(manager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
        return location
    }

    /**
     * Only WrappedLocation carries the client tag, so the cast fails the test if the repository
     * returns a location of any other type.
     */
    private fun WeplanLocation.tag() = (this as WrappedLocation).clientTag

    @Test
    fun theFirstListenerReceivesWrappedLocations() {
        val listener = Listener()
        repository.addLocationListener(listener)
        settle { requests(LocationManager.GPS_PROVIDER) == 1 }
        feed(LocationManager.GPS_PROVIDER, 40.5)

        val result = listener.results.single()
        assertEquals(40.5, result.getLastLocation().latitude, 0.0)
        assertEquals("hms", result.getLastLocation().tag())
        // Each result carries the settings that were current when it was delivered.
        assertEquals(settingsSource.stored, result.settings)
        assertEquals("hms", repository.getClientTag())
    }

    @Test
    fun listenersShareOneRequestUntilTheLastLeaves() {
        val first = Listener()
        val second = Listener()
        repository.addLocationListener(first)
        settle { requests(LocationManager.GPS_PROVIDER) == 1 }
        repository.addLocationListener(second)
        // Waits the full time so that a second request, if the second listener made one, would be
        // counted below.
        settle { false }
        assertEquals(1, requests(LocationManager.GPS_PROVIDER))
        feed(LocationManager.GPS_PROVIDER, 1.0)
        assertEquals(1, first.results.size)
        assertEquals(1, second.results.size)

        repository.removeListener(first)
        feed(LocationManager.GPS_PROVIDER, 2.0)
        // After the first listener leaves, the shared request stays, and only the second listener
        // gets the fix: first stays at 1, second goes to 2.
        assertEquals(1, first.results.size)
        assertEquals(2, second.results.size)

        repository.removeListener(second)
        // Removing the last listener drops the request at once, so the fix fed next reaches
        // nobody.
        assertEquals(0, requests(LocationManager.GPS_PROVIDER))
        feed(LocationManager.GPS_PROVIDER, 3.0)
        assertEquals(2, second.results.size)
    }

    @Test
    fun updatedSettingsAreStoredAndRequestedAgain() {
        repository.updateSettings(settingsSource.stored)
        settle { false }
        // With no listeners, updating settings stores them but makes no request.
        assertEquals(0, requests(LocationManager.GPS_PROVIDER))

        val listener = Listener()
        repository.addLocationListener(listener)
        settle { requests(LocationManager.GPS_PROVIDER) == 1 }

        val balanced = settings(LocationPriority.BalancedPowerAccuracy)
        repository.updateSettings(balanced)
        assertEquals(balanced, settingsSource.stored)
        assertEquals(balanced, repository.getCurrentSettings())
        settle { requests(LocationManager.NETWORK_PROVIDER) == 1 }
        // The new settings replace the GPS request with one on the network provider rather than
        // adding a second request.
        assertEquals(0, requests(LocationManager.GPS_PROVIDER))

        feed(LocationManager.NETWORK_PROVIDER, 7.0)
        assertEquals(balanced, listener.results.single().settings)
    }

    @Test
    fun lastLocationIsTheLastOneFed() {
        feed(LocationManager.GPS_PROVIDER, 11.0)
        feed(LocationManager.GPS_PROVIDER, 12.0)

        val blocking = repository.getLastLocation()!!
        assertEquals(12.0, blocking.latitude, 0.0)
        assertEquals("hms", blocking.tag())

        var byCallback: WeplanLocation? = null
        repository.getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) {
                byCallback = location
            }
        })
        // The callback answer comes asynchronously, so the test waits until it is set.
        settle { byCallback != null }
        assertEquals(12.0, byCallback!!.latitude, 0.0)
    }

    @Test
    fun withoutPermissionNothingIsRequestedOrRead() {
        // The fix is fed before permission is withdrawn, so a last-known location exists and the
        // nulls below come from the repository declining.
        feed(LocationManager.GPS_PROVIDER, 11.0)
        permitted = false
        val listener = Listener()
        repository.addLocationListener(listener)
        settle { false }
        assertEquals(0, requests(LocationManager.GPS_PROVIDER))

        assertNull(repository.getLastLocation())
        var answered = false
        repository.getLastLocation(object : WeplanLocationCallback {
            override fun onLatestLocationAvailable(location: WeplanLocation?) {
                answered = location == null
            }
        })
        // No settle runs before this check, so without permission the callback is answered with
        // null during the call.
        assertTrue(answered)
    }

    @Test
    fun transferMovesTheListeners() {
        val listener = Listener()
        repository.addLocationListener(listener)
        settle { requests(LocationManager.GPS_PROVIDER) == 1 }
        // The target shares the checker, the settings source and the application's
        // LocationManager, so its request shows up in the same GPS count.
        val target = ApiLocationRepository(permissionChecker, HuaweiApiLocationClient(context), settingsSource)

        repository.transferTo(target)
        settle { requests(LocationManager.GPS_PROVIDER) == 2 }
        repository.removeListener(listener)
        feed(LocationManager.GPS_PROVIDER, 5.0)

        // The listener gets the fix exactly once after being removed from the source: the source
        // no longer delivers to it, and the target does.
        assertEquals(1, listener.results.size)
    }
}
