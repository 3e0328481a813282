/*
 * Carries one bucket row's counters with its IP range, provider, mnc, SIM subscription and
 * granularity. The counters are split five ways (Wi-Fi, unknown, 2G, 3G, 4G), each with time,
 * bytes in, bytes out and launches. A new network class therefore needs all four fields.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * One app's usage counters in a time bucket, by Wi-Fi and mobile coverage.
 */
interface AppUsageSnapshot : ClientInfo {
    val date: WeplanDate
    val idIpRange: Int
    val providerIpRange: String
    val ipRangeStart: String
    val ipRangeEnd: String
    val appUid: Int
    val appName: String
    val appPackage: String
    val mnc: Int
    val hasUsageStats: Boolean
    val timeUsageWifi: Long
    val bytesInWifi: Long
    val bytesOutWifi: Long
    val launchesWifi: Int
    val timeUsageUnknown: Long
    val bytesInUnknown: Long
    val bytesOutUnknown: Long
    val launchesUnknown: Int
    val timeUsage2G: Long
    val bytesIn2G: Long
    val bytesOut2G: Long
    val launches2G: Int
    val timeUsage3G: Long
    val bytesIn3G: Long
    val bytesOut3G: Long
    val launches3G: Int
    val timeUsage4G: Long
    val bytesIn4G: Long
    val bytesOut4G: Long
    val launches4G: Int
    val subscriptionId: Int
    val granularity: Int
    val dataSimConnection: DataSimConnectionStatus
}
