/*
 * Codes 0 to 2 match TelephonyManager's CALL_STATE values. fromValue turns any other code into
 * UNKNOWN.
 */
package com.zalrobex.weplansdk

/**
 * TelephonyManager's call states.
 */
enum class CallStatus(val value: Int) {
    UNKNOWN(-1), IDLE(0), RINGING(1), OFFHOOK(2);

    companion object {
        fun fromValue(value: Int): CallStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
