/*
 * Supplies one DbmRange of level thresholds for each radio, with separate WCDMA RSCP and RSSI
 * ranges and one for Wi-Fi RSSI, so each signal kind can be split into levels on its own scale.
 */
package com.zalrobex.weplansdk

/**
 * The thresholds that split each radio's signal into levels.
 */
interface CellDataSettings {
    fun getNrDbmRangeThresholds(): DbmRange
    fun getLteDbmRangeThresholds(): DbmRange
    fun getWcdmaRscpRangeThresholds(): DbmRange
    fun getWcdmaRssiRangeThresholds(): DbmRange
    fun getGsmDbmRangeThresholds(): DbmRange
    fun getCdmaDbmRangeThresholds(): DbmRange
    fun getWifiRssiRangeThresholds(): DbmRange

    /**
     * Builds a new DbmRange from its default list on every call, so every getter returns the same
     * four thresholds until a repository holds other settings.
     */
    object Default : CellDataSettings {
        override fun getNrDbmRangeThresholds(): DbmRange = DbmRange()
        override fun getLteDbmRangeThresholds(): DbmRange = DbmRange()
        override fun getWcdmaRscpRangeThresholds(): DbmRange = DbmRange()
        override fun getWcdmaRssiRangeThresholds(): DbmRange = DbmRange()
        override fun getGsmDbmRangeThresholds(): DbmRange = DbmRange()
        override fun getCdmaDbmRangeThresholds(): DbmRange = DbmRange()
        override fun getWifiRssiRangeThresholds(): DbmRange = DbmRange()
    }
}
