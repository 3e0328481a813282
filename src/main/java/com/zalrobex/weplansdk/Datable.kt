/*
 * Exposes the WeplanDate that an object is dated by.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface Datable {
    fun getDate(): WeplanDate
}
