/*
 * Converts a CDMA cell identity to and from a JsonObject. Int.MAX_VALUE acts as the "unknown"
 * marker in both directions. When writing, an identity whose basestationId is Int.MAX_VALUE
 * becomes an empty object. When reading, each absent numeric key becomes Int.MAX_VALUE and each
 * absent name becomes null. As a result, an empty object reads back as an identity with every
 * number at Int.MAX_VALUE.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CdmaCellIdentitySerializer: ItemSerializer<CdmaCellIdentity> {

    override fun serialize(src: CdmaCellIdentity, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        // Int.MAX_VALUE marks an unknown base station; such identities are written as an empty object
        if (src.basestationId < Int.MAX_VALUE) {
            // Once the base station is known, all five numeric fields are written, even if some of
            // them hold Int.MAX_VALUE.
            jsonObject.addProperty("basestationId", src.basestationId)
            jsonObject.addProperty("latitude", src.latitude)
            jsonObject.addProperty("longitude", src.longitude)
            jsonObject.addProperty("networkId", src.networkId)
            jsonObject.addProperty("systemId", src.systemId)
            // Operator names are left out entirely when they are null, and reading turns a missing
            // key back into null.
            src.operatorNameShort?.let {
                jsonObject.addProperty("operatorNameShort", it)
            }

            src.operatorNameLong?.let {
                jsonObject.addProperty("operatorNameLong", it)
            }
        }
        return jsonObject
    }

    /**
     * All parameters are non-null. An element that is not a JsonObject throws ClassCastException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CdmaCellIdentity {
        return JsonCdmaCellIdentity(json as JsonObject)
    }

    private class JsonCdmaCellIdentity(jsonObject: JsonObject): CdmaCellIdentity {
        /**
         * Example: if basestationId was 2147483647, serialize wrote {}. Here every has() check
         * then fails, so latitude, longitude, networkId and systemId also become 2147483647, even
         * if they were known when the object was written.
         */
        override val basestationId: Int = if(jsonObject.has("basestationId")) jsonObject.get("basestationId").asInt else Int.MAX_VALUE
        override val latitude: Int = if(jsonObject.has("latitude")) jsonObject.get("latitude").asInt else Int.MAX_VALUE
        override val longitude: Int = if(jsonObject.has("longitude")) jsonObject.get("longitude").asInt else Int.MAX_VALUE
        override val networkId: Int = if(jsonObject.has("networkId")) jsonObject.get("networkId").asInt else Int.MAX_VALUE
        override val systemId: Int = if(jsonObject.has("systemId")) jsonObject.get("systemId").asInt else Int.MAX_VALUE
        override val operatorNameShort: String? = if(jsonObject.has("operatorNameShort")) jsonObject.get("operatorNameShort").asString else null
        override val operatorNameLong: String? = if(jsonObject.has("operatorNameLong")) jsonObject.get("operatorNameLong").asString else null
    }
}
