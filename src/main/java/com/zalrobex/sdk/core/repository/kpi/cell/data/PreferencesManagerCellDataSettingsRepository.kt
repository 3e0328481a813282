/*
 * Keeps cell signal range settings as one JSON string in preferences, with an in-memory copy of
 * the last value read or written. getSettings returns the copy if present; otherwise it parses the
 * stored string through a shared Gson instance and its custom adapter, or falls back to the
 * defaults, and caches whichever result it got. setSettings replaces the copy before writing, so
 * later reads never go back to preferences. The adapter writes each of the seven ranges as a
 * string property and rebuilds them into a JSON-backed settings object, using a blank range for
 * any missing key.
 */
package com.zalrobex.sdk.core.repository.kpi.cell.data

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellDataSettings
import com.zalrobex.weplansdk.CellDataSettingsRepository
import com.zalrobex.weplansdk.DbmRange
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

internal class PreferencesManagerCellDataSettingsRepository(
    private val preferences: PreferencesManager
): CellDataSettingsRepository {

    /**
     * Null until the first getSettings or setSettings call; after that this instance never rereads
     * preferences, so later changes to the stored key are not seen here.
     */
    private var cachedSettings: CellDataSettings? = null

    // Cached value first, then the stored one, then the defaults
    override fun getSettings(): CellDataSettings {
        // When nothing is stored, Default itself is cached, so every later call returns that same
        // object without touching preferences again.
        return cachedSettings ?: readSettings()?.also { settings ->
            cachedSettings = settings
        } ?: CellDataSettings.Default.also {
            cachedSettings = it
        }
    }

    override fun setSettings(settings: CellDataSettings) {
        cachedSettings = settings
        // The key must match the one in readSettings. Passing the class explicitly makes Gson use
        // the adapter registered for CellDataSettings rather than reflecting over the runtime
        // class.
        preferences.putString(
            "cellDataSettings",
            gson.toJson(
                settings,
                CellDataSettings::class.java
            )
        )
    }

    private fun readSettings(): CellDataSettings? {
        // An empty result, whether the key is absent or holds an empty string, yields null so
        // getSettings falls through to the defaults.
        val stringOrEmpty = preferences.getString("cellDataSettings", "")
        return if (stringOrEmpty.isNotEmpty()) {
            // A stored value that is not a JSON object makes the cast in deserialize throw;
            // nothing here catches it.
            gson.fromJson(stringOrEmpty, CellDataSettings::class.java)
        } else {
            null
        }
    }

    companion object {
        /**
         * Shared by all instances. registerTypeAdapter matches only the exact CellDataSettings
         * type, which is why setSettings and readSettings name that class.
         */
        private val gson = GsonBuilder()
            .registerTypeAdapter(CellDataSettings::class.java, CellDataSettingsSerializer())
            .create()
    }

    private class CellDataSettingsSerializer : ItemSerializer<CellDataSettings> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): CellDataSettings? {

            return json?.let { JsonCellDataSettings(it as JsonObject) }
        }

        override fun serialize(
            src: CellDataSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {

            // A null src gives an empty object, which reads back as all blank ranges. Property
            // names must match those read in JsonCellDataSettings exactly, including the lowercase
            // "dbm" in the gsm and cdma keys.
            return JsonObject().apply {
                src?.let {
                    addProperty("nrCellDbmRange", it.getNrDbmRangeThresholds().toRangeString())
                    addProperty("lteCellDbmRange", it.getLteDbmRangeThresholds().toRangeString())
                    addProperty("wcdmaCellRscpRange", it.getWcdmaRscpRangeThresholds().toRangeString())
                    addProperty("wcdmaCellRssiRange", it.getWcdmaRssiRangeThresholds().toRangeString())
                    addProperty("gsmCelldbmRange", it.getGsmDbmRangeThresholds().toRangeString())
                    addProperty("cdmaCelldbmRange", it.getCdmaDbmRangeThresholds().toRangeString())
                    addProperty("wifiRssiRange", it.getWifiRssiRangeThresholds().toRangeString())
                }
            }
        }

        /**
         * Every range is parsed once, at construction. A key missing from the object gives
         * DbmRange() built with no arguments.
         */
        private class JsonCellDataSettings(json: JsonObject): CellDataSettings {
            private val nrDbmRange = json.get("nrCellDbmRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val lteDbmRange = json.get("lteCellDbmRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val wcdmaRscpRange = json.get("wcdmaCellRscpRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val wcdmaRssiRange = json.get("wcdmaCellRssiRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val gsmDbmRange = json.get("gsmCelldbmRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val cdmaDbmRange = json.get("cdmaCelldbmRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()
            private val wifiRssiRange = json.get("wifiRssiRange")?.asString
                ?.let { DbmRange.parse(it) } ?: DbmRange()

            /**
             * Each getter returns the same parsed instance on every call.
             */
            override fun getNrDbmRangeThresholds(): DbmRange = nrDbmRange
            override fun getLteDbmRangeThresholds(): DbmRange = lteDbmRange
            override fun getWcdmaRscpRangeThresholds(): DbmRange = wcdmaRscpRange
            override fun getWcdmaRssiRangeThresholds(): DbmRange = wcdmaRssiRange
            override fun getGsmDbmRangeThresholds(): DbmRange = gsmDbmRange
            override fun getCdmaDbmRangeThresholds(): DbmRange = cdmaDbmRange
            override fun getWifiRssiRangeThresholds(): DbmRange = wifiRssiRange
        }
    }
}
