/*
 * Maps each KPI's metadata to the Gson serializer for that KPI's sync data. The serializer is
 * wrapped in KpiSerializer, so callers get a type tied to the KPI's DATA class.
 */
package com.zalrobex.sdk.core.domain.api.serializer

import com.zalrobex.sdk.core.domain.api.serializer.converter.AppStatsSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.BatteryStatusSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.CellDataSyncableSerializer
import com.zalrobex.weplansdk.KpiMetadata
import com.zalrobex.weplansdk.SyncData
import com.google.gson.JsonSerializer

/**
 * Hands out the serializer of a KPI's sync data.
 */
object CustomKpiSerializerProvider {

    /**
     * The when has no else branch, so a new KpiMetadata subtype won't compile until it gets a
     * branch here. The unchecked cast relies on each converter matching its KPI's DATA type. Every
     * call builds a new converter.
     */
    @Suppress("UNCHECKED_CAST")
    fun <DATA : SyncData> getSerializer(kpiMetadata: KpiMetadata<*, DATA>): KpiSerializer<DATA> =
        KpiSerializer(
            when (kpiMetadata) {
                is KpiMetadata.AppStatsKpi -> AppStatsSyncableSerializer()
                is KpiMetadata.BatteryStatusKpi -> BatteryStatusSyncableSerializer()
                is KpiMetadata.CellDataKpi -> CellDataSyncableSerializer()
            } as JsonSerializer<DATA>
        )

    class KpiSerializer<DATA>(private val jsonSerializer: JsonSerializer<DATA>) {
        fun getJsonSerializer(): JsonSerializer<DATA> = jsonSerializer
    }
}
