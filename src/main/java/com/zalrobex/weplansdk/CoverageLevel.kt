/*
 * Ranks coverage from unknown through no service up to 5G, each level with an Int code. fromValue
 * maps an unmatched code, such as 10, to COVERAGE_UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class CoverageLevel(val value: Int) {
    COVERAGE_UNKNOWN(0),
    COVERAGE_ON_UNKNOWN(1),
    COVERAGE_SIM_UNAVAILABLE(2),
    COVERAGE_OFF(3),
    COVERAGE_NULL(4),
    COVERAGE_LIMITED(5),
    COVERAGE_2G(6),
    COVERAGE_3G(7),
    COVERAGE_4G(8),
    COVERAGE_5G(9);

    companion object {
        fun fromValue(value: Int): CoverageLevel = values().firstOrNull { it.value == value } ?: COVERAGE_UNKNOWN
    }
}
