/*
 * Ties each radio code to the classes its identity and signal strength are read and written as.
 * CellIdentity.from and SignalStrength.getSerializationClass both look these classes up through
 * getClasses, so a new radio needs a constant here with both classes. Code 5 has no constant, so
 * from maps it, like any unlisted code, to UNKNOWN, whose classes are the bare interfaces.
 */
package com.zalrobex.weplansdk

/**
 * CellInfo's cell types, each with the classes its identity and signal strength are written as.
 */
enum class RadioType(val value: Int, private val classes: Classes) {
    UNKNOWN(0, Classes(CellIdentity::class.java, SignalStrength::class.java)),
    GSM(1, Classes(GsmCellIdentity::class.java, GsmSignalStrength::class.java)),
    CDMA(2, Classes(CdmaCellIdentity::class.java, CdmaSignalStrength::class.java)),
    LTE(3, Classes(LteCellIdentity::class.java, LteSignalStrength::class.java)),
    WCDMA(4, Classes(WcdmaCellIdentity::class.java, WcdmaSignalStrength::class.java)),
    NR(6, Classes(NrCellIdentity::class.java, NrSignalStrength::class.java));

    fun getClasses(): Classes = classes

    class Classes(
        private val identityClass: Class<out CellIdentity>,
        private val signalStrengthClass: Class<out SignalStrength>
    ) {
        fun getIdentityClass(): Class<out CellIdentity> = identityClass
        fun getSignalStrengthClass(): Class<out SignalStrength> = signalStrengthClass
    }

    companion object {
        fun from(value: Int): RadioType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
