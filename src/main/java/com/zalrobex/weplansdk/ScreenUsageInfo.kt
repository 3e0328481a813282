/*
 * Exposes the screen state with its on and off elapsed times, either of which may be null.
 */
package com.zalrobex.weplansdk

interface ScreenUsageInfo {
    fun getScreenState(): ScreenState
    fun getScreenOnElapsedTime(): Long?
    fun getScreenOffElapsedTime(): Long?
}
