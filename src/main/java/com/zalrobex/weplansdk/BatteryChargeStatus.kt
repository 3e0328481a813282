package com.zalrobex.weplansdk

/**
 * The charge state, as BatteryManager's BATTERY_STATUS values.
 */
enum class BatteryChargeStatus(val value: Int) {
    UNKNOWN(1), CHARGING(2), DISCHARGING(3), NOT_CHARGING(4), FULL(5);

    companion object {
        /**
         * A value with no entry gives UNKNOWN, whose own value is 1; for example, 0 gives UNKNOWN.
         */
        fun fromValue(value: Int): BatteryChargeStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
