/*
 * Exposes a record's sync date as a WeplanDate.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface SyncInfo {
    val syncDate: WeplanDate
}
