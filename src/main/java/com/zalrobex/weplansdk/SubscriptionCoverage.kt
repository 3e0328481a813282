/*
 * Exposes a subscription's network coverage level and its cell coverage level.
 */
package com.zalrobex.weplansdk

interface SubscriptionCoverage {
    fun getNetworkCoverage(): CoverageLevel
    fun getCellCoverage(): CoverageLevel
}
