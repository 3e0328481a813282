/*
 * Codes the screen state. get maps any code other than 0, 1 or 2 to UNKNOWN.
 */
package com.zalrobex.weplansdk

/**
 * Display's states.
 */
enum class ScreenState(private val value: Int) {
    UNKNOWN(0), OFF(1), ON(2);

    fun getValue(): Int = value

    companion object {
        fun get(value: Int): ScreenState = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
