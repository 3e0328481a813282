/*
 * Says whether real account info is enabled and how many days an id stays valid. Default turns the
 * first off and sets validDays to 1.
 */
package com.zalrobex.weplansdk

interface TemporalIdSettings {
    val isRealAccountInfoEnabled: Boolean
    val validDays: Int

    object Default {
        val settings: TemporalIdSettings = object : TemporalIdSettings {
            override val isRealAccountInfoEnabled: Boolean = false
            override val validDays: Int = 1
        }
    }
}
