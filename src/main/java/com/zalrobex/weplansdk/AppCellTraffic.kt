/*
 * Describes a stored traffic record with its network context: coverage, connection, radio type,
 * cell identity and IP range. The companion gives default validity and date logic that
 * implementations can delegate to.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * One app's traffic on one cell in a time bucket.
 */
interface AppCellTraffic : Datable, ClientInfo {
    val idIpRange: Int
    val appUid: Int
    val appPackage: String?
    val appName: String?
    val subscriptionId: Int
    val cellId: Long
    val duration: Long
    val granularity: Int
    val bytesIn: Long
    val bytesOut: Long
    fun isValid(): Boolean
    fun getDataSimConnectionStatus(): DataSimConnectionStatus
    fun getIpRangeEnd(): String
    fun getIpRangeStart(): String
    fun getProviderIpRange(): String
    fun getNetworkCoverage(): NetworkCoverage
    fun getConnectionType(): NetworkType
    fun getRadioType(): RadioType
    fun getCellIdentity(): CellIdentity?
    fun getDatetime(): WeplanDate

    /**
     * For example, bytesIn 10 and bytesOut 0 is valid, while 0 and 0 is not.
     */
    companion object {
        /**
         * Worth keeping only when some traffic was made.
         */
        fun isValid(appCellTraffic: AppCellTraffic): Boolean = appCellTraffic.bytesIn + appCellTraffic.bytesOut > 0

        /**
         * Re-reads the same millis in the device's current zone. After a zone change, the record's
         * wall-clock time shifts, but its instant does not.
         */
        fun getDate(appCellTraffic: AppCellTraffic): WeplanDate = appCellTraffic.getDatetime().toLocalDate()
    }
}
