package com.zalrobex.weplansdk

/**
 * Who provides the Wi-Fi's internet access, found from the range of its public address.
 */
interface WifiProvider {
    val wifiProviderId: Int
    val wifiProviderName: String
    val ipRangeStart: String
    val ipRangeEnd: String

    /**
     * Only a positive id counts. An id of 0, as in WifiDataUnknown, means no provider was found.
     */
    fun hasWifiProviderInfo(): Boolean = wifiProviderId > 0
}
