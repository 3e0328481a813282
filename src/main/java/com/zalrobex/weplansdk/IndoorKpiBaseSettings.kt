/*
 * Supplies how long Wi-Fi scans are banned, with a fixed Default value.
 */
package com.zalrobex.weplansdk

interface IndoorKpiBaseSettings {
    fun getWifiScanBanTime(): Long

    object Default : IndoorKpiBaseSettings {
        override fun getWifiScanBanTime(): Long = 3_600_000L
    }
}
