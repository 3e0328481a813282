package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.util.UUID

/**
 * The temporal id that KPIs are sent under.
 */
interface KpiUuidProvider {
    fun getCreationDate(): WeplanDate
    fun getUuid(): String
    fun getId(): Int

    /**
     * nameUUIDFromBytes hashes only the text before the first space, so equal texts always give
     * the same UUID.
     */
    companion object {
        /**
         * The same uuid for every date on the same day in the date's time zone.
         */
        fun getUuid(date: WeplanDate): String =
            UUID.nameUUIDFromBytes(WeplanDateUtils.formatDateTime(date).substringBefore(' ').toByteArray()).toString()
    }
}
