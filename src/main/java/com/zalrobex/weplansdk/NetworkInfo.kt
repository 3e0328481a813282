/*
 * Exposes a record's network coverage and its connection type.
 */
package com.zalrobex.weplansdk

interface NetworkInfo {
    val network: NetworkCoverage
    val connection: NetworkType
}
