/*
 * Pairs a call state with its date and cell. Default is an all-unknown value: epoch 0, status
 * UNKNOWN, and a cell with id 0, radio UNKNOWN and no identity or signal.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A call state change and the cell it happened on.
 */
interface CallDimension {
    val date: WeplanDate
    val callStatus: CallStatus
    val cell: CellSignalSnapshot<CellIdentity, SignalStrength>

    object Default : CallDimension {
        override val date: WeplanDate = WeplanDate(0)
        override val callStatus: CallStatus = CallStatus.UNKNOWN
        override val cell: CellSignalSnapshot<CellIdentity, SignalStrength> = object : CellSignalSnapshot<CellIdentity, SignalStrength> {
            // This date is the enclosing Default's WeplanDate(0), read in the device zone, because
            // the anonymous object defines no date property of its own.
            override fun getDate(): WeplanDate = date
            override fun getCellId(): Long = 0
            override fun getRadioType(): RadioType = RadioType.UNKNOWN
            override fun getIdentity(): CellIdentity? = null
            override fun getSignalStrength(): SignalStrength? = null
        }
    }
}
