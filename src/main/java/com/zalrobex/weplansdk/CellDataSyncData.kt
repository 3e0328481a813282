/*
 * Describes one cell data KPI record: the serving CellData with its coverage and connection type,
 * how long it lasted, traffic in each direction, reconnections, app and idle activity, optional
 * Wi-Fi details, and the cell's 5G, carrier aggregation, channel, duplex and secondary-cell state.
 * Each nested enum keeps an Int that getValue returns.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * The cell data KPI: the time spent and traffic made on one cell, with its network state.
 */
interface CellDataSyncData : SyncData {
    val granularityInMinutes: Int
    val creationDate: WeplanDate
    fun getCellData(): CellData
    fun getNetwork(): NetworkCoverage
    fun getConnection(): NetworkType
    fun getDuration(): Long
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun getReconnectionCounter(): Int
    fun getDataRoaming(): DataRoaming
    fun getAppForegroundDuration(): Long
    fun getAppLaunches(): Int
    fun getIdleStateLightDuration(): Long
    fun getIdleStateDeepDuration(): Long
    fun getWifiData(): WifiData?
    fun getWifiRssiRange(): IntRange?
    fun getWifiPerformance(): WifiPerformance?
    fun getCellDbmRange(): IntRange
    fun getCallStatus(): CallStatus
    fun getNrState(): NrState
    fun hasCarrierAggregation(): Boolean
    fun getChannel(): Int
    fun getDuplexMode(): DuplexMode
    fun getSecondaryCells(): List<CellSignalSnapshot<CellIdentity, SignalStrength>>

    /**
     * WifiInfo's packet counters.
     */
    interface WifiPerformance {
        fun getTxBad(): Long
        fun getTxRetries(): Long
        fun getTxSuccess(): Long
        fun getRxSuccess(): Long
    }

    /**
     * ServiceState's roaming types.
     */
    enum class DataRoaming(private val value: Int) {
        /**
         * getValue returns the constructor number rather than the ordinal. Here the two coincide,
         * running from 0 to 3, so a new constant must be given its own number explicitly.
         */
        NOT_ROAMING(0), UNKNOWN(1), DOMESTIC(2), INTERNATIONAL(3);

        fun getValue(): Int = value
    }

    /**
     * ServiceState's NR states.
     */
    enum class NrState(private val value: Int) {
        NONE(0), RESTRICTED(1), NOT_RESTRICTED(2), CONNECTED(3);

        fun getValue(): Int = value
    }

    /**
     * ServiceState's duplex modes.
     */
    enum class DuplexMode(private val value: Int) {
        UNKNOWN(0), FDD(1), TDD(2);

        fun getValue(): Int = value
    }
}
