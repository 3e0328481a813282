/*
 * Writes a location as latitude and longitude and reads those two keys back into a private
 * LocationData.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.LocationData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson adapter for LocationData.
 */
class LocationSerializer: ItemSerializer<LocationData> {

    /**
     * A null element gives null. Both keys must be present, or reading throws.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocationData? {
        return (json as JsonObject?)?.let { JsonLocationData(it) }
    }

    override fun serialize(location: LocationData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null location gives null, not an empty object.
        if (location == null) return null
        return JsonObject().apply {
            addProperty("latitude", location.latitude)
            addProperty("longitude", location.longitude)
        }
    }

    private class JsonLocationData(json: JsonObject): LocationData {
        override val latitude: Double = json.get("latitude").asDouble
        override val longitude: Double = json.get("longitude").asDouble
    }

    companion object
}
