/*
 * Listener given an app usage event with its cell snapshot and mnc.
 */
package com.zalrobex.weplansdk

interface AppUsageSyncable {

    interface SyncableListener {
        fun updateFromCellSnapshot(cellSnapshot: CellSnapshot, appUsage: AppUsageEvent, mnc: Int)
    }
}
