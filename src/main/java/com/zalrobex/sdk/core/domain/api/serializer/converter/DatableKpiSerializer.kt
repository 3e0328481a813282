/*
 * Writes the fields that the syncable serializers here start from: the record date in millis, its
 * timezone and a uuid from KpiUuidProvider based on the local date. The key names for time and
 * zone are configurable. Callers then add their own fields to the returned object.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.Datable
import com.zalrobex.weplansdk.KpiUuidProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class DatableKpiSerializer(
    private val timestampKey: String = "timestamp",
    private val timezoneKey: String = "timezone"
): JsonSerializer<Datable> {

    companion object {}

    override fun serialize(datable: Datable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (datable == null) {
            return null
        }
        return JsonObject().apply {
            addProperty(timestampKey, datable.getDate().millis)
            addProperty(timezoneKey, datable.getDate().toLocalDate().getTimezone())
            addProperty("uuid", KpiUuidProvider.getUuid(datable.getDate().toLocalDate()))
        }
    }
}
