/*
 * Adds, to each of the four charge-state times, the cell seen in that state. Any of those cells
 * may be null. The row's date comes from getTimestampDate, not from a property.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A stored battery row, summed over its time bucket.
 */
interface BatteryStatusSnapshot : ClientInfo {
    val granularity: Int
    val subscriptionId: Int
    val minBattery: Int
    val maxBattery: Int
    val batteryStart: Int
    val batteryEnd: Int
    val chargingTime: Long
    val fullTime: Long
    val dischargingTime: Long
    val notChargingTime: Long
    val cellCharging: CellData?
    val cellFull: CellData?
    val cellDischarging: CellData?
    val cellNotCharging: CellData?
    val dataSimConnection: DataSimConnectionStatus
    fun getTimestampDate(): WeplanDate
}
