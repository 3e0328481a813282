package com.zalrobex.weplansdk

/**
 * What one app used since the last event.
 */
interface AppUsageEvent {
    fun getAppUid(): Int
    fun getAppName(): String
    fun getAppPackage(): String
    /**
     * When false, the time and launch counts may not have been gathered.
     */
    fun hasUsageStats(): Boolean
    fun getBytesInWifi(): Long
    fun getBytesOutWifi(): Long
    fun getBytesInMobile(): Long
    fun getBytesOutMobile(): Long
    fun getTimeUsage(): Long
    fun getLaunches(): Int
}
