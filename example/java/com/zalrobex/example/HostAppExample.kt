/*
 * Starts and stops the SDK under Robolectric. It prints the init listener's outcome and the
 * account state after each call.
 */
package com.zalrobex.example

import com.zalrobex.utils.init.InitWeplanSdk
import com.zalrobex.utils.init.Weplan
import com.zalrobex.weplansdk.WeplanSdkCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A host app that starts the SDK from its own resources (example/res), run by Robolectric:
 * `mvn -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {

    @Test
    fun startAndStopTheSdk() {
        val context = RuntimeEnvironment.getApplication()
        // The listener is added before enable, so any result that enable reports to listeners gets
        // printed.
        InitWeplanSdk.addSdkInitListener(object : WeplanSdkCallback {
            override fun onSdkInit() = println("SDK started")
            override fun onSdkError(reason: String) = println("SDK did not start: $reason")
        })

        InitWeplanSdk.enable(context)
        println("After enable:  ${describe(InitWeplanSdk.getCurrentAccount(context))}")
        InitWeplanSdk.disable(context)
        println("After disable: ${describe(InitWeplanSdk.getCurrentAccount(context))}")
    }

    /**
     * isRegistered and isActive are nullable, so a null value prints as "null" in this string.
     */
    private fun describe(account: Weplan.Account): String =
        "registered=${account.isRegistered()} active=${account.isActive()} accountId=${account.getAccountId()}"
}
