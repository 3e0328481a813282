package com.zalrobex.weplansdk

interface BatteryInfo {
    val batteryStatus: BatteryStatus2
    val temperatureRaw: Int
    val percentage: Float
    val health: BatteryHealth
    val pluggedStatus: PluggedStatus
}
