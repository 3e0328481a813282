/*
 * Codes the connection type. from maps codes other than -1, 0 and 1 to UNKNOWN, and isWifi holds
 * only for WIFI.
 */
package com.zalrobex.weplansdk

/**
 * The connection, as ConnectivityManager's TYPE values.
 */
enum class NetworkType(val value: Int) {
    UNKNOWN(-1), MOBILE(0), WIFI(1);

    fun isWifi(): Boolean = this == WIFI

    companion object {
        fun from(value: Int): NetworkType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
