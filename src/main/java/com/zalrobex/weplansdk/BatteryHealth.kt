/*
 * Codes not listed, such as BatteryManager's DEAD (4), fall back to UNKNOWN through fromValue.
 */
package com.zalrobex.weplansdk

/**
 * BatteryManager's BATTERY_HEALTH values.
 */
enum class BatteryHealth(val value: Int) {
    UNKNOWN(1), GOOD(2), OVERHEAT(3), COLD(7);

    companion object {
        fun fromValue(value: Int): BatteryHealth = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
