/*
 * Maps a network type code and a coverage code to a constant. from needs both to match, so 13 with
 * 8 gives LTE, while 13 with any other coverage code gives UNKNOWN.
 */
package com.zalrobex.weplansdk

/**
 * TelephonyManager's network types, each with the coverage it gives.
 */
enum class NetworkCoverage(val value: Int, val coverage: CoverageLevel) {
    UNKNOWN(0, CoverageLevel.COVERAGE_UNKNOWN),
    EDGE(2, CoverageLevel.COVERAGE_2G),
    UMTS(3, CoverageLevel.COVERAGE_3G),
    LTE(13, CoverageLevel.COVERAGE_4G),
    NR(20, CoverageLevel.COVERAGE_5G);

    companion object {
        fun from(networkType: Int, coverageType: Int): NetworkCoverage =
            values().firstOrNull { it.value == networkType && it.coverage.value == coverageType } ?: UNKNOWN
    }
}
