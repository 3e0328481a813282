/*
 * Age brackets with stored codes. fromValue maps an unlisted code such as 7 to UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class AgeRange(val value: Int) {
    UNKNOWN(0), FROM_18_TO_24(1), FROM_25_TO_34(2), FROM_35_TO_54(3), FROM_55(4);

    companion object {
        fun fromValue(value: Int): AgeRange = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
