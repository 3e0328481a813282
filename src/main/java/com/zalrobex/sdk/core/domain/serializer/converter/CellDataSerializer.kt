/*
 * Adapts cell snapshots to flat JSON objects and back for the Gson from GsonFactoryHelper. Date,
 * cell id and radio type are always written. Nested parts are written only when present, and
 * location and secondary signal only when the input is a CellData. Reading builds a private
 * CellData that parses every field once, in its constructor.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalSnapshot
import com.zalrobex.weplansdk.GsonFactoryHelper
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.SignalStrength
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson adapter for cell snapshots and cell data: identity and signal strength are written as the
 * classes of their radio, and read back as a CellData.
 */
class CellDataSerializer: ItemSerializer<CellSignalSnapshot<CellIdentity, SignalStrength>> {

    /**
     * A plain snapshot also comes back as a CellData, with null location and secondary signal. The
     * element must be a JSON object or null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellData? {
        return (json as JsonObject?)?.let { JsonCellData(it) }
    }

    override fun serialize(cell: CellSignalSnapshot<CellIdentity, SignalStrength>?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if (cell == null) return null
        // The classes are looked up once, so identity and signal strength are both written as
        // classes of the primary radio.
        val classes = cell.getRadioType().getClasses()
        return JsonObject().apply {
            addProperty("timestamp", cell.getDate().millis)
            addProperty("timezone", cell.getDate().getTimezone())
            addProperty("cellId", cell.getCellId())
            addProperty("type", cell.getRadioType().value)
            // Passing the concrete class, not the interface type, makes Gson write the subclass
            // fields. A null identity leaves the key out entirely.
            cell.getIdentity()?.let { add("identity", gson.toJsonTree(it, classes.getIdentityClass())) }
            cell.getSignalStrength()?.let { add("signalStrength", gson.toJsonTree(it, classes.getSignalStrengthClass())) }
            if (cell is CellData) {
                cell.getUserLocation()?.let { add("userLocation", gson.toJsonTree(it, LocationData::class.java)) }
                cell.getSecondarySignalStrength()?.let {
                    // The secondary radio type is stored because reading needs it to pick the
                    // class. The write class comes from the signal itself, not from the primary
                    // radio.
                    addProperty("secondaryType", it.getRadioType().value)
                    add("secondarySignalStrength", gson.toJsonTree(it, it.getSerializationClass()))
                }
            }
        }
    }

    private class JsonCellData(json: JsonObject): CellData {
        /**
         * timestamp, timezone, cellId and type must all be present, since get returns null for a
         * missing key and the as-call then throws.
         */
        private val date = WeplanDate(json.get("timestamp").asLong, json.get("timezone").asString)
        private val cellId = json.get("cellId").asLong
        /**
         * Initializers run in declaration order, so radioType must stay above identity and
         * signalStrength, which use it to choose their classes.
         */
        private val radioType = RadioType.from(json.get("type").asInt)
        private val identity: CellIdentity? = json.get("identity")?.let {
            gson.fromJson(it, radioType.getClasses().getIdentityClass())
        }
        private val signalStrength: SignalStrength? = json.get("signalStrength")?.let {
            gson.fromJson(it, radioType.getClasses().getSignalStrengthClass())
        }
        private val userLocation: LocationData? = json.get("userLocation")?.let {
            gson.fromJson(it, LocationData::class.java)
        }
        private val secondarySignalStrength: SignalStrength? = json.get("secondarySignalStrength")?.let {
            // secondaryType is read only when secondarySignalStrength exists, because serialize
            // writes the two together.
            gson.fromJson(it, RadioType.from(json.get("secondaryType").asInt).getClasses().getSignalStrengthClass())
        }

        override fun getDate(): WeplanDate = date
        override fun getCellId(): Long = cellId
        override fun getRadioType(): RadioType = radioType
        override fun getIdentity(): CellIdentity? = identity
        override fun getSignalStrength(): SignalStrength? = signalStrength
        override fun getUserLocation(): LocationData? = userLocation
        override fun getSecondarySignalStrength(): SignalStrength? = secondarySignalStrength
    }

    companion object {
        /**
         * The Gson is fetched lazily on first use by either direction, not when the class loads.
         */
        private val gson: Gson by lazy { GsonFactoryHelper.gson }
    }
}
