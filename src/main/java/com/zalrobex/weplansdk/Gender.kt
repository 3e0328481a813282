/*
 * Codes gender as an Int. fromValue maps any unlisted code to UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class Gender(val value: Int) {
    UNKNOWN(0), FEMALE(1), MALE(2);

    companion object {
        fun fromValue(value: Int): Gender = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
