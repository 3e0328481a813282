package com.zalrobex.weplansdk

/**
 * Ascending dBm thresholds between signal levels; by default the four of CarrierConfigManager's
 * LTE RSRP thresholds.
 */
data class DbmRange(val thresholds: List<Int> = listOf(-128, -118, -108, -98)) {

    /**
     * The default gives "-128,-118,-108,-98", which parse reads back unchanged; "-120,x" parses to
     * null.
     */
    fun toRangeString(): String = thresholds.joinToString(",")

    companion object {
        /**
         * Reads what toRangeString wrote; null when a part is not a number.
         */
        fun parse(text: String): DbmRange? =
            DbmRange(text.split(",").map { it.trim().toIntOrNull() ?: return null })
    }
}
