/*
 * Stores and reads string values by key, falling back to a given default.
 */
package com.zalrobex.weplansdk

interface PreferencesManager {
    fun getString(key: String, default: String): String
    fun putString(key: String, value: String)
}
