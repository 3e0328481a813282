package com.zalrobex.utils.date

import java.util.TimeZone

/**
 * An instant in epoch millis with the time zone it was taken in; a null zone stands for the
 * device's zone.
 */
class WeplanDate(val millis: Long, private val timezone: String? = null) {

    /**
     * A date built without a zone follows the device's zone at each call, so the result can
     * change; toLocalDate fixes it to the current one.
     */
    fun getTimezone(): String = timezone ?: TimeZone.getDefault().id

    /**
     * The same instant, read in the device's current time zone.
     */
    fun toLocalDate(): WeplanDate = WeplanDate(millis, TimeZone.getDefault().id)
}
