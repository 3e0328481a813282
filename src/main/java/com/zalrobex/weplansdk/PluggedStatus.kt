package com.zalrobex.weplansdk

/**
 * BatteryManager's BATTERY_PLUGGED values, 0 when on battery.
 */
enum class PluggedStatus(val value: Int) {
    UNPLUGGED(0), AC(1), USB(2), WIRELESS(4);

    companion object {
        /**
         * Unmatched values, 3 or 8 among them, give UNPLUGGED rather than an unknown state.
         */
        fun fromValue(value: Int): PluggedStatus = values().firstOrNull { it.value == value } ?: UNPLUGGED
    }
}
