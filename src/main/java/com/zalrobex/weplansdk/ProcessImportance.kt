/*
 * Maps process importance codes to constants. get returns UNKNOWN for any unlisted code, such as
 * 200.
 */
package com.zalrobex.weplansdk

/**
 * RunningAppProcessInfo's importance values.
 */
enum class ProcessImportance(private val value: Int) {
    UNKNOWN(0), FOREGROUND(100), FOREGROUND_SERVICE(125), CACHED(400);

    fun getValue(): Int = value

    companion object {
        fun get(value: Int): ProcessImportance = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
