/*
 * Supplies the SDK config from the app package's string and bool resources, looked up by name at
 * runtime. Any value whose lookup throws falls back to SdkConfig.Default, each value on its own.
 * The config object is built on the first getConfig call, and the same instance is returned
 * afterwards.
 */
package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfig
import com.zalrobex.utils.init.domain.config.SdkConfigRepository

internal class BuildSdkConfigRepository(context: Context): SdkConfigRepository {

    /**
     * lazy defers every resource read until first use; the constructor's context is captured by
     * the closure.
     */
    private val lazyConfig: SdkConfig by lazy {
        object : SdkConfig {
            /**
             * A missing resource yields id 0 from getIdentifier, and getString(0) then throws,
             * which selects the default.
             */
            private val clientId: String = try {
                context.getStringResource("WEPLAN_SDK_CLIENT_ID")
            } catch (e: Exception) {
                SdkConfig.Default.getClientId()
            }

            private val clientSecret: String = try {
                context.getStringResource("WEPLAN_SDK_CLIENT_SECRET")
            } catch (e: Exception) {
                SdkConfig.Default.getClientSecret()
            }

            /**
             * Backs startOnUpdate; a missing or mistyped bool resource falls back to the default.
             */
            private val autoInitEnabled: Boolean = try {
                context.getBoolResource("WEPLAN_SDK_START_ON_APP_UPDATE")
            } catch (e: Exception) {
                SdkConfig.Default.startOnUpdate()
            }

            override fun getClientId(): String = clientId

            override fun getClientSecret(): String = clientSecret

            override fun startOnUpdate(): Boolean = autoInitEnabled
        }
    }

    override fun getConfig(): SdkConfig {
        return lazyConfig
    }

    private fun Context.getStringResource(name: String): String {
        // packageName limits lookup to resources in the app's own package.
        return resources.getString(resources.getIdentifier(name, "string", packageName))
    }

    private fun Context.getBoolResource(name: String): Boolean {
        return resources.getBoolean(resources.getIdentifier(name, "bool", packageName))
    }

}
