/*
 * Names a Wi-Fi channel width. get needs the exact constant name, so "MHZ_40" maps to MHZ_40 and
 * "40" maps to UNKNOWN.
 */
package com.zalrobex.weplansdk

/**
 * ScanResult's channel widths.
 */
enum class ChannelWidth {
    UNKNOWN, MHZ_20, MHZ_40, MHZ_80, MHZ_160;

    companion object {
        fun get(text: String): ChannelWidth = values().firstOrNull { it.toString() == text } ?: UNKNOWN
    }
}
