/*
 * Exposes battery charge, current, capacity and energy readings together with the charge status.
 */
package com.zalrobex.weplansdk

/**
 * BatteryManager's battery properties.
 */
interface PowerInfo {
    fun getChargeCounter(): Int
    fun getCurrentNow(): Int
    fun getCurrentAverage(): Int
    fun getCapacity(): Int
    fun getEnergyCounter(): Long
    fun getBatteryStatus(): BatteryChargeStatus
}
