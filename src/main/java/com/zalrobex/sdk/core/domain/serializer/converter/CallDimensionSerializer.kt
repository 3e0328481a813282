/*
 * Converts CallDimension to and from a JsonObject holding a date in millis, an integer call status
 * and a nested cell snapshot. The cell is handled by a separate lazily built Gson that is shared
 * by the writer and the reader. JsonCallDimension uses the matching CallDimension.Default field
 * for any key that is missing.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallDimension
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalSnapshot
import com.zalrobex.weplansdk.GsonFactoryHelper
import com.zalrobex.weplansdk.SignalStrength
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CallDimensionSerializer : ItemSerializer<CallDimension> {

    override fun serialize(src: CallDimension?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.toJsonElement()
    }

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): CallDimension? {

        // A null element gives null. A non-object element fails the cast.
        return (json as JsonObject?)?.let {
            JsonCallDimension(it)
        }
    }

    private fun CallDimension.toJsonElement(): JsonElement? {
        return JsonObject().apply {
            // The date is stored as the millis value of WeplanDate and rebuilt with
            // WeplanDate(millis) when read.
            addProperty("date", this@toJsonElement.date.millis)
            addProperty("call_status", this@toJsonElement.callStatus.value)
            // The snapshot is written with the CellSignalSnapshot type, so the dedicated gson below
            // must know how to handle it.
            add("cell", gson.toJsonTree(cell, CellSignalSnapshot::class.java))
        }
    }

    private class JsonCallDimension(json: JsonObject) : CallDimension {
        override val date: WeplanDate =
            json.get("date")?.asLong?.let {
                WeplanDate(it)
            } ?: CallDimension.Default.date

        override val callStatus: CallStatus =
            json.get("call_status")?.asInt?.let {
                CallStatus.fromValue(it)
            } ?: CallDimension.Default.callStatus

        override val cell: CellSignalSnapshot<CellIdentity, SignalStrength> =
            json.get("cell")?.asJsonObject?.let {
                // The Class token has no type arguments, so the parsed snapshot is cast unchecked
                // to the generic identity and signal types.
                gson.fromJson(it, CellSignalSnapshot::class.java) as CellSignalSnapshot<CellIdentity, SignalStrength>
            } ?: CallDimension.Default.cell
    }

    companion object {
        /**
         * The Gson is built once, on first use, by GsonFactoryHelper, which is given the
         * CellSignalSnapshot class. Every instance of this serializer shares it.
         */
        private val gson: Gson by lazy {
            GsonFactoryHelper.createGson(
                listOf(CellSignalSnapshot::class.java)
            )
        }

    }

}
