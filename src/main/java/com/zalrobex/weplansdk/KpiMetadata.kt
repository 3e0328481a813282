package com.zalrobex.weplansdk

/**
 * Names a KPI by what it is taken from and the data that it syncs.
 */
sealed class KpiMetadata<SNAPSHOT, DATA : SyncData> {
    /**
     * AppStats serves as both the snapshot and the synced data.
     */
    object AppStatsKpi : KpiMetadata<AppStats, AppStats>()
    object BatteryStatusKpi : KpiMetadata<BatteryStatusSnapshot, BatteryStatus>()
    object CellDataKpi : KpiMetadata<CellData, CellDataSyncData>()
}
