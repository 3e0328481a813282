/*
 * Listener that receives each battery status for syncing.
 */
package com.zalrobex.weplansdk

interface BatteryStatusSyncable {

    interface BatteryStatusSyncableListener {
        fun updateFromBatteryStatus(batteryStatus: BatteryStatus)
    }
}
