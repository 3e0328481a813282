package com.zalrobex.weplansdk

/**
 * A Wi-Fi scan with the connection, place and movement it was made in.
 */
interface WifiSnapshot : Datable {
    fun getWifiData(): WifiData?
    fun getLocation(): LocationData?
    fun getSimConnectionStatus(): DataSimConnectionStatus
    fun getScanWifiList(): List<WifiScan>
    fun getMobilityStatus(): MobilityStatus
    /**
     * When the stored JSON has no total, the count read back is the size of the scan list.
     */
    fun getTotalWifiCount(): Int
}
