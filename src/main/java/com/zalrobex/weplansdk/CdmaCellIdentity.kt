package com.zalrobex.weplansdk

/**
 * Int.MAX_VALUE stands for an unknown value, as in Android's CellIdentityCdma.
 */
interface CdmaCellIdentity : CellIdentity {
    /**
     * An unknown value is Int.MAX_VALUE.
     */
    val basestationId: Int
    val latitude: Int
    val longitude: Int
    val networkId: Int
    val systemId: Int
    val operatorNameShort: String?
    val operatorNameLong: String?
}
