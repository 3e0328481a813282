/*
 * Timing for the SDK's interval alarm and sync alarm.
 */
package com.zalrobex.weplansdk

interface AlarmSettings {
    val intervalAlarmMinutes: Int
    val intervalAlarmType: IntervalAlarmType
    val syncAlarmFirstDelayMillis: Long
    val syncAlarmDefaultDelayMillis: Long
    val syncAlarmDeadlineMillis: Long

    object Default : AlarmSettings {
        override val intervalAlarmMinutes: Int = 15
        override val intervalAlarmType: IntervalAlarmType = IntervalAlarmType.Default
        /**
         * Default values: interval every 15 minutes, first sync after 60,000 ms (one minute),
         * default delay 3,600,000 ms (one hour), deadline 7,200,000 ms (two hours).
         */
        override val syncAlarmFirstDelayMillis: Long = 60_000L
        override val syncAlarmDefaultDelayMillis: Long = 3_600_000L
        override val syncAlarmDeadlineMillis: Long = 7_200_000L
    }
}
