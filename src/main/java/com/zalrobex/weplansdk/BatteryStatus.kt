package com.zalrobex.weplansdk

/**
 * The battery KPI: levels, time spent in each charge state and the cell seen in it.
 */
interface BatteryStatus : SyncData {
    /**
     * Levels in the bucket, and the time spent in each charge state.
     */
    fun getMinBattery(): Int
    fun getMaxBattery(): Int
    fun getBatteryStart(): Int
    fun getBatteryEnd(): Int
    fun getChargingTime(): Long
    fun getFullTime(): Long
    fun getDischargingTime(): Long
    fun getNotChargingTime(): Long
    fun getGranularity(): Int
    /**
     * Any of the four cells may be null.
     */
    fun getCellCharging(): CellData?
    fun getCellFull(): CellData?
    fun getCellDischarging(): CellData?
    fun getCellNotCharging(): CellData?
    fun getDataSimConnection(): DataSimConnectionStatus
}
