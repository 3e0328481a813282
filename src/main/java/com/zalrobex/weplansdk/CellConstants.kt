package com.zalrobex.weplansdk

/**
 * The default range is IntRange(Int.MAX_VALUE, Int.MAX_VALUE), which holds exactly one value and
 * is not empty.
 */
object CellConstants {

    /**
     * A range that nothing has widened yet: both ends at CellInfo.UNAVAILABLE.
     */
    fun getDefaultRange(): IntRange = IntRange(Int.MAX_VALUE, Int.MAX_VALUE)
}
