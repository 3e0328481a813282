/*
 * Formats a WeplanDate as wall-clock text in its stored zone, or in the device zone when none is
 * stored.
 */
package com.zalrobex.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object WeplanDateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" in the date's own time zone.
     */
    fun formatDateTime(date: WeplanDate): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            // An unknown zone id makes TimeZone.getTimeZone return GMT, so the text is then in
            // GMT.
            timeZone = TimeZone.getTimeZone(date.getTimezone())
        }.format(Date(date.millis))
}
