/*
 * Thin entry points over the Weplan SDK. Every enable overload ends in the one taking an
 * SdkConfig, whether the config comes from getSdkConfig or from an anonymous config over plain
 * arguments. Disable and the init-listener methods pass straight through to the SDK.
 * getCurrentAccount adapts the SDK's basic id info into a Weplan.Account.
 */
package com.zalrobex.utils.init

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.repository.config.getSdkConfig
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback

object InitWeplanSdk {

    fun enable(context: Context) {
        // The config is obtained from getSdkConfig for this context on each call.
        enable(context, getSdkConfig(context))
    }

    /**
     * startOnUpdate is handed on with the config: the SDK starts again after an app update when it is set.
     */
    fun enable(context: Context, clientId: String, clientSecret: String, startOnUpdate: Boolean) {
        // The anonymous config returns the captured arguments unchanged on every call.
        enable(context = context, sdkConfig = object : SdkConfig {
            override fun getClientId(): String = clientId

            override fun getClientSecret(): String = clientSecret

            override fun startOnUpdate(): Boolean = startOnUpdate
        })
    }

    /**
     * Client id, secret and startOnUpdate reach the SDK builder.
     */
    fun enable(context: Context, sdkConfig: SdkConfig) {
        // enable() closes the chain only after all three config values have been set on the
        // builder.
        WeplanSdk.withContext(context).withClientId(sdkConfig.getClientId())
                .withClientSecret(sdkConfig.getClientSecret())
                .withStartOnUpdate(sdkConfig.startOnUpdate())
                .enable()
    }

    fun disable(context: Context) {
        WeplanSdk.disable(context)
    }

    /**
     * Only fine location is checked, so an app holding just coarse location gets false.
     */
    fun isLocationPermissionEnabled(context: Context): Boolean {
        return isPermissionEnabled(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) =
            WeplanSdk.addSdkInitListener(callback)

    fun removeSdkInitListener(callback: WeplanSdkCallback) =
            WeplanSdk.removeSdkInitListener(callback)

    fun getCurrentAccount(context: Context): Weplan.Account {
        // The SDK's id settings are read anew on each call, and the wrapper keeps that snapshot
        // without caching it.
        val basicInfo = WeplanSdk.Settings.Id(context).getBasicInfo(context)
        return CurrentAccountInfo(basicInfo)
    }

    private fun isPermissionEnabled(context: Context, value: String): Boolean {
        // Checking against this process's own pid and uid reports the app's own grant.
        return context.checkPermission(value, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Forwards each Account query to the BasicInfo captured at creation; isRegistered and isActive
     * may be null.
     */
    private class CurrentAccountInfo(private val basicInfo: WeplanSdk.Settings.Id.BasicInfo) : Weplan.Account {
        override fun isRegistered(): Boolean? = basicInfo.isRegistered

        override fun isActive(): Boolean? = basicInfo.isActive

        override fun getAccountId(): Int = basicInfo.accountId
    }
}
