/*
 * Source of the SdkConfig with client credentials and startOnUpdate.
 */
package com.zalrobex.utils.init.domain.config

interface SdkConfigRepository {
    fun getConfig(): SdkConfig
}
