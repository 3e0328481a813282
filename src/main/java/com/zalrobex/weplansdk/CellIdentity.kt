/*
 * Gives each radio's identity data class a JSON round trip through GsonFactoryHelper. Reading
 * needs the RadioType because from takes the concrete class from it. For an UNKNOWN type, Gson is
 * asked for the bare CellIdentity interface.
 */
package com.zalrobex.weplansdk

/**
 * A cell's identity; each radio has its own class, named by RadioType.getClasses().
 */
interface CellIdentity {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        fun from(radioType: RadioType, json: String?): CellIdentity? =
            GsonFactoryHelper.fromJsonString(json, radioType.getClasses().getIdentityClass())
    }
}

data class NrCellIdentity(val nci: Long, val tac: Int) : CellIdentity

data class LteCellIdentity(val ci: Int, val tac: Int) : CellIdentity

data class WcdmaCellIdentity(val cid: Int, val lac: Int) : CellIdentity

data class GsmCellIdentity(val cid: Int, val lac: Int) : CellIdentity
