/*
 * Reads and saves one settings value of type T.
 */
package com.zalrobex.weplansdk

interface SettingsRepository<T> {
    fun getSettings(): T
    fun saveSettings(settings: T)
}
