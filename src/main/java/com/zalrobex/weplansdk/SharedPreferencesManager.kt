/*
 * Backs PreferencesManager with one private SharedPreferences file.
 */
package com.zalrobex.weplansdk

import android.content.Context

/**
 * The SDK's preferences, kept in Android's SharedPreferences.
 */
class SharedPreferencesManager(context: Context) : PreferencesManager {

    private val preferences = context.getSharedPreferences("weplan_sdk_preferences", Context.MODE_PRIVATE)

    /**
     * Kotlin sees getString's result as nullable, so the elvis keeps the returned value non-null.
     */
    override fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    override fun putString(key: String, value: String) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key, value).apply()
    }
}
