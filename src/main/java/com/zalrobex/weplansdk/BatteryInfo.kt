/*
 * One battery reading: charge state, raw temperature, percentage, health and plug.
 */
package com.zalrobex.weplansdk

interface BatteryInfo {
    val batteryStatus: BatteryChargeStatus
    val temperatureRaw: Int
    val percentage: Float
    val health: BatteryHealth
    val pluggedStatus: PluggedStatus
}
