/*
 * Runs InitWeplanSdk under Robolectric against the test application, with one listener that
 * records each callback in heard: "started" for onSdkInit and "did not start" for onSdkError.
 * InitWeplanSdk is called statically, so the listener is added before each test and removed after
 * it, which keeps one test's listener from recording another test's callbacks. The tests read
 * results two ways: through the listener, and through the account that getCurrentAccount returns.
 * They cover enabling, refusing a blank secret, disabling, restarting on a package-replaced
 * broadcast, and falling back to SdkConfig.Default for a host without the config resources.
 */
package com.zalrobex.utils.init

import android.Manifest
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdkCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InitWeplanSdkTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<String>()
    private val listener = object : WeplanSdkCallback {
        override fun onSdkInit() { heard.add("started") }
        override fun onSdkError(reason: String) { heard.add("did not start") }
    }

    @Before
    fun addListener() = InitWeplanSdk.addSdkInitListener(listener)

    @After
    fun removeListener() = InitWeplanSdk.removeSdkInitListener(listener)

    @Test
    fun enablesWithTheHostResources() {
        // Before any enable the registration is unknown, which isRegistered reports as null rather
        // than false.
        assertNull(InitWeplanSdk.getCurrentAccount(context).isRegistered())
        InitWeplanSdk.enable(context)

        // No looper is idled between enable and this check, so the start has to be reported during
        // the enable call.
        assertEquals(listOf<Any?>("started"), heard)
        val account = InitWeplanSdk.getCurrentAccount(context)
        assertEquals(true, account.isRegistered())
        assertEquals(true, account.isActive())
        assertTrue(account.getAccountId() > 0)
    }

    @Test
    fun enablesWithGivenCredentialsAndKeepsTheAccountOfTheClient() {
        InitWeplanSdk.enable(context, "client-a", "secret-a", false)
        val first = InitWeplanSdk.getCurrentAccount(context).getAccountId()
        // Every enable reports a start again, even with the same credentials, but the same client
        // keeps the same account id; only a different client id and secret give a new one.
        InitWeplanSdk.enable(context, "client-a", "secret-a", false)

        assertEquals(listOf<Any?>("started", "started"), heard)
        assertEquals(first, InitWeplanSdk.getCurrentAccount(context).getAccountId())
        InitWeplanSdk.enable(context, "client-b", "secret-b", false)
        assertTrue(first != InitWeplanSdk.getCurrentAccount(context).getAccountId())
    }

    @Test
    fun aRemovedListenerHearsNothing() {
        InitWeplanSdk.removeSdkInitListener(listener)
        InitWeplanSdk.enable(context, "client-a", "secret-a", true)
        assertTrue(heard.isEmpty())
    }

    @Test
    fun aBlankSecretIsRefused() {
        // A secret of only whitespace counts as blank: the error is reported, and the account is
        // left unregistered and inactive with id 0.
        InitWeplanSdk.enable(context, "client-a", " ", true)

        assertEquals(listOf<Any?>("did not start"), heard)
        val account = InitWeplanSdk.getCurrentAccount(context)
        assertEquals(false, account.isRegistered())
        assertEquals(false, account.isActive())
        assertEquals(0, account.getAccountId())
    }

    @Test
    fun disableKeepsTheRegistrationAndStops() {
        InitWeplanSdk.enable(context)
        // Disabling turns the account inactive but does not unregister it.
        InitWeplanSdk.disable(context)

        val account = InitWeplanSdk.getCurrentAccount(context)
        assertEquals(true, account.isRegistered())
        assertEquals(false, account.isActive())
    }

    @Test
    fun anAppUpdateStartsAnActiveSdkAgainOnlyWhenAskedTo() {
        InitWeplanSdk.enable(context, "client-a", "secret-a", true)
        // The call above ends with true, so the package-replaced broadcast starts the SDK a second
        // time.
        appUpdated()
        assertEquals(listOf<Any?>("started", "started"), heard)
        assertEquals(true, InitWeplanSdk.getCurrentAccount(context).isActive())

        InitWeplanSdk.disable(context)
        // While disabled, the broadcast starts nothing. After enabling again with false, the next
        // broadcast starts nothing either. Only the enable call adds an entry, for three in all.
        appUpdated()
        InitWeplanSdk.enable(context, "client-a", "secret-a", false)
        appUpdated()
        assertEquals(listOf<Any?>("started", "started", "started"), heard)
    }

    private fun appUpdated() {
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // The broadcast reaches receivers through the main looper, and idling it runs any receiver
        // before the caller checks heard.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aHostWithoutTheResourcesGetsTheDefaultConfig() {
        val otherHost = object : ContextWrapper(context) {
            // Only the package name changes. That alone makes getSdkConfig return values equal to
            // SdkConfig.Default, and enable on this host then reports the error.
            override fun getPackageName(): String = "com.example.nosettings"
        }
        val config = getSdkConfig(otherHost)

        assertEquals(SdkConfig.Default.getClientId(), config.getClientId())
        assertEquals(SdkConfig.Default.getClientSecret(), config.getClientSecret())
        assertEquals(SdkConfig.Default.startOnUpdate(), config.startOnUpdate())
        InitWeplanSdk.enable(otherHost)
        assertEquals(listOf<Any?>("did not start"), heard)
    }

    @Test
    fun locationPermissionNeedsFineLocation() {
        assertFalse(InitWeplanSdk.isLocationPermissionEnabled(context))
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Coarse location alone is not enough: the check passes only once fine location is granted
        // too.
        assertFalse(InitWeplanSdk.isLocationPermissionEnabled(context))
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(InitWeplanSdk.isLocationPermissionEnabled(context))
    }
}
