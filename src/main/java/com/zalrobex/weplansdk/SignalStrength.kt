/*
 * Models the signal readings of each radio, with each data class reporting its own RadioType.
 * getSerializationClass looks the class up in RadioType's table, so an LteSignalStrength gets
 * LteSignalStrength::class.java. If the table and getRadioType disagree, it returns another
 * radio's class.
 */
package com.zalrobex.weplansdk

/**
 * A cell's signal strength; each radio has its own class, named by RadioType.getClasses().
 */
interface SignalStrength {
    fun getRadioType(): RadioType

    /**
     * The result can differ from javaClass, because it comes from the radio type and not from the
     * object's own class.
     */
    fun getSerializationClass(): Class<out SignalStrength> = getRadioType().getClasses().getSignalStrengthClass()
}

data class NrSignalStrength(val ssRsrp: Int, val ssRsrq: Int) : SignalStrength {
    override fun getRadioType(): RadioType = RadioType.NR
}

data class LteSignalStrength(val rsrp: Int, val rsrq: Int) : SignalStrength {
    override fun getRadioType(): RadioType = RadioType.LTE
}

data class WcdmaSignalStrength(val dbm: Int, val ecNo: Int) : SignalStrength {
    override fun getRadioType(): RadioType = RadioType.WCDMA
}

data class GsmSignalStrength(val dbm: Int, val bitErrorRate: Int) : SignalStrength {
    override fun getRadioType(): RadioType = RadioType.GSM
}

data class CdmaSignalStrength(val cdmaDbm: Int, val evdoDbm: Int) : SignalStrength {
    override fun getRadioType(): RadioType = RadioType.CDMA
}
