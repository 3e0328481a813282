package com.zalrobex.weplansdk

/**
 * The devices found on the Wi-Fi network the phone is on.
 */
interface NetworkDevices {
    val ip: String
    val dataSimConnection: DataSimConnectionStatus
    val settings: SettingsData?
    val location: LocationData?
    val wifiData: WifiData
    /**
     * Each device found, by its IP and MAC address.
     */
    val devices: List<DeviceData>
}
