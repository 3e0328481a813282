/*
 * Builds the Gson for an app stats record's data and usage parts. Hierarchy adapters also match
 * subclasses, since callers pass the runtime class; any other type serializes only its @Expose
 * fields.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.AppStats
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class AppStatsGsonFactory {

    operator fun invoke(): Gson =
        GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeHierarchyAdapter(AppStats.AppStatsData::class.java, AppStatsSyncableSerializer.AppStatsDataSerializer())
            .registerTypeHierarchyAdapter(AppStats.AppStatsUsage::class.java, AppStatsSyncableSerializer.AppStatsUsageSerializer())
            .create()
}
