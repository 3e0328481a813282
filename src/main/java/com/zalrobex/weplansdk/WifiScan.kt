package com.zalrobex.weplansdk

/**
 * One access point of a Wi-Fi scan, as ScanResult gives it.
 */
interface WifiScan {
    /**
     * May be empty, and an empty SSID must read back as "" rather than null.
     */
    fun getSsid(): String
    fun getBssid(): String
    fun getFrequency(): Int
    /**
     * Nullable, unlike getFrequency, and a null center frequency must survive a JSON round trip as
     * null.
     */
    fun getCenterFrequency(): Int?
    fun getRssi(): Int
    fun getChannelWidth(): ChannelWidth
    fun getElapsedTime(): Long
    fun getSecurity(): String
}
