/*
 * Reads and replaces the CellDataSettings that split signals into levels.
 */
package com.zalrobex.weplansdk

interface CellDataSettingsRepository {
    fun getSettings(): CellDataSettings
    fun setSettings(settings: CellDataSettings)
}
