package com.zalrobex.weplansdk

/**
 * The user's movement, named as the activity recognition's detected activities.
 */
enum class MobilityStatus(private val value: String) {
    UNKNOWN("unknown"), STILL("still"), WALKING("walking"), IN_VEHICLE("in_vehicle");

    fun getValue(): String = value

    companion object {
        /**
         * Matches the lower-case value, not the entry name, so "STILL" gives UNKNOWN.
         */
        fun get(value: String): MobilityStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
