/*
 * Persists indoor settings as two separate preference strings and caches the combined result. The
 * KPI part goes through Gson with a custom hierarchy adapter, while the sensor part uses its own
 * toJsonString and parse. getSettings loads both parts on its first call and wraps them in a
 * snapshot. setSettings writes both parts and then replaces the cache, so reads after a write
 * never go back to preferences.
 */
package com.zalrobex.sdk.core.repository.kpi.indoor

import com.zalrobex.weplansdk.IndoorKpiBaseSettings
import com.zalrobex.weplansdk.IndoorSensorSettings
import com.zalrobex.weplansdk.IndoorSettings
import com.zalrobex.weplansdk.IndoorSettingsRepository
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class PreferencesIndoorSettingsRepository(
    private val preferences: PreferencesManager
) : IndoorSettingsRepository {

    private var cachedSettings: IndoorSettings? = null

    companion object {
        /**
         * Built on first use. The hierarchy adapter covers every implementation of
         * IndoorKpiBaseSettings, so the Expose filter never applies to those objects.
         */
        private val gson by lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(
                    IndoorKpiBaseSettings::class.java,
                    IndoorKpiBaseSerializer()
                ).create()
        }

    }

    override fun getSettings(): IndoorSettings {
        // The snapshot is cached even when both parts are defaults, so stored values written after
        // the first read are not picked up by this instance.
        return cachedSettings ?: IndoorSettingsSnapshot(
            loadKpiSettings(), loadSensorSettings()
        ).also {
            cachedSettings = it
        }
    }

    override fun setSettings(settings: IndoorSettings) {
        saveKpiSettings(settings.indoorSettings)
        saveSensorSettings(settings.sensorSettings)
        // The cache is set only after both writes return; if either write throws, the old cached
        // value stays.
        cachedSettings = settings
    }

    private fun saveKpiSettings(settings: IndoorKpiBaseSettings) {
        preferences.putString(
            "IndoorKpiBaseSettings",
            gson.toJson(
                settings,
                IndoorKpiBaseSettings::class.java
            )
        )
    }

    private fun saveSensorSettings(settings: IndoorSensorSettings) {
        preferences.putString(
            "IndoorSensorSettings",
            settings.toJsonString()
        )
    }

    private fun loadKpiSettings(): IndoorKpiBaseSettings {
        val kpiSettingsStr = preferences.getString("IndoorKpiBaseSettings", "")
        return if (kpiSettingsStr.isNotEmpty()) {
            // Malformed JSON or a non-object value throws here, unlike the sensor settings, which
            // fall back.
            gson.fromJson<IndoorKpiBaseSettings>(kpiSettingsStr, IndoorKpiBaseSettings::class.java)
        } else {
            IndoorKpiBaseSettings.Default
        }
    }

    // Unparseable stored values fall back to the default sensor settings
    private fun loadSensorSettings(): IndoorSensorSettings {
        // A missing key yields Unknown, not a default value.
        val sensorStr = preferences.getString("IndoorSensorSettings", "")
        return if (sensorStr.isNotEmpty()) {
            IndoorSensorSettings.parse(sensorStr) ?: IndoorSensorSettings.Unknown
        } else {
            IndoorSensorSettings.Unknown
        }
    }

    private class IndoorKpiBaseSerializer : JsonSerializer<IndoorKpiBaseSettings>,
        JsonDeserializer<IndoorKpiBaseSettings> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): IndoorKpiBaseSettings? {
            return json?.let {
                JsonIndoorKpiBaseSettings(json as JsonObject)
            }
        }

        override fun serialize(
            src: IndoorKpiBaseSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            // A null src gives a null element. Only wifiScanBanTime is written.
            return src?.run {
                JsonObject().apply {
                    addProperty("wifiScanBanTime", getWifiScanBanTime())
                }
            }
        }

        private class JsonIndoorKpiBaseSettings(json: JsonObject): IndoorKpiBaseSettings {
            /**
             * Read on the first getter call. For example, {"wifiScanBanTime":300000} gives 300000,
             * and {} gives the Default value.
             */
            private val cachedWifiScanBanTime by lazy {
                json.get("wifiScanBanTime")?.asLong ?: IndoorKpiBaseSettings.Default.getWifiScanBanTime()
            }

            override fun getWifiScanBanTime(): Long = cachedWifiScanBanTime
        }
    }

    /**
     * Holds the references it is given; both setSettings and getSettings cache it as is.
     */
    private class IndoorSettingsSnapshot(
        indoor: IndoorKpiBaseSettings, sensorSettings: IndoorSensorSettings
    ): IndoorSettings {
        override val indoorSettings: IndoorKpiBaseSettings = indoor
        override val sensorSettings: IndoorSensorSettings = sensorSettings
    }
}
