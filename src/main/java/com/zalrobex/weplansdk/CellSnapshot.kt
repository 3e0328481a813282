package com.zalrobex.weplansdk

/**
 * The network state in which an app's traffic was counted.
 */
interface CellSnapshot {
    val cell: CellData
    val networkCoverage: NetworkCoverage
    val connection: NetworkType
    val wifiProviderInfo: WifiProvider?
    val duration: Long
    /**
     * Which SIM carried data, and its data state, during this snapshot.
     */
    val dataSimConnectionStatus: DataSimConnectionStatus
}
