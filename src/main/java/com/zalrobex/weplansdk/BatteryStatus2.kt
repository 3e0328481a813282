package com.zalrobex.weplansdk

/**
 * The charge state, as BatteryManager's BATTERY_STATUS values.
 */
enum class BatteryStatus2(val value: Int) {
    UNKNOWN(1), CHARGING(2), DISCHARGING(3), NOT_CHARGING(4), FULL(5);

    companion object {
        fun fromValue(value: Int): BatteryStatus2 = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
