package com.zalrobex.weplansdk

/**
 * A cell as seen at one moment: its id, radio, identity and signal strength.
 */
interface CellSignalSnapshot<I : CellIdentity, S : SignalStrength> : Datable {
    fun getCellId(): Long
    fun getRadioType(): RadioType
    /**
     * Identity and signal strength are nullable; callers must handle either being missing.
     */
    fun getIdentity(): I?
    fun getSignalStrength(): S?
}
