package com.zalrobex.weplansdk

/**
 * How the interval alarm is set with AlarmManager: exact, or inexact repeating.
 */
enum class IntervalAlarmType(val value: Int) {
    Exact(0), InexactRepeating(1);

    companion object {
        val Default: IntervalAlarmType = InexactRepeating

        /**
         * Unknown values fall back to InexactRepeating, the Default, never to Exact.
         */
        fun fromValue(value: Int): IntervalAlarmType = values().firstOrNull { it.value == value } ?: Default
    }
}
