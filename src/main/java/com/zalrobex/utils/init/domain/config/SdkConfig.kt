package com.zalrobex.utils.init.domain.config

/**
 * Credentials and start behaviour for the SDK.
 */
interface SdkConfig {
    fun getClientId(): String
    fun getClientSecret(): String
    fun startOnUpdate(): Boolean

    /**
     * What a host that gives no settings gets: no credentials, so the SDK can't register.
     */
    object Default : SdkConfig {
        override fun getClientId(): String = ""
        override fun getClientSecret(): String = ""
        /**
         * Also does not ask to start after an update.
         */
        override fun startOnUpdate(): Boolean = false
    }
}
