package com.zalrobex.sdk.core.repository.identity.temporal

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PreferencesManager
import com.zalrobex.weplansdk.SettingsRepository
import com.zalrobex.weplansdk.TemporalIdSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Repository that stores the temporal id settings in the preferences.
 */
class PreferencesTemporalIdSettingsRepository(private val preferencesManager: PreferencesManager) : SettingsRepository<TemporalIdSettings> {

    companion object {
        /**
         * Built once on first use and shared by every instance; the hierarchy adapter handles
         * TemporalIdSettings and its subtypes, so the serializer below picks the stored keys
         * rather than field annotations.
         */
        private val gson: Gson by lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(TemporalIdSettings::class.java, TemporalIdSettingsSerializer())
                .create()
        }
    }

    private fun loadSettings(): TemporalIdSettings? {
        // The empty default stands for nothing saved yet, and that case yields null instead of a
        // parse.
        return preferencesManager.getString("TemporalIdSettings", "").let {
            if (it.isEmpty()) {
                null
            } else {
                gson.fromJson(it, TemporalIdSettings::class.java)
            }
        }
    }

    /**
     * Filled by the first successful load or by any save, so later reads skip preferences and JSON
     * parsing.
     */
    private var cachedSettings: TemporalIdSettings? = null

    /**
     * Lookup order is cache, then stored JSON (which is cached), then the default, which is not
     * cached, so each read until a save checks preferences again.
     */
    override fun getSettings(): TemporalIdSettings =
        cachedSettings ?: loadSettings()?.also { cachedSettings = it } ?: TemporalIdSettings.Default.settings

    override fun saveSettings(settings: TemporalIdSettings) {
        // The cache is updated before the write, so getSettings returns the new value right after
        // this call.
        cachedSettings = settings
        gson.toJson(settings, TemporalIdSettings::class.java).also {
            preferencesManager.putString("TemporalIdSettings", it)
        }
    }

    private class TemporalIdSettingsSerializer : ItemSerializer<TemporalIdSettings> {

        companion object {}

        /**
         * A null source yields null; otherwise only the two keys below are written.
         */
        override fun serialize(src: TemporalIdSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return src?.let {
                val json = JsonObject()
                json.addProperty("realAccountInfoEnabled", it.isRealAccountInfoEnabled)
                json.addProperty("validDays", it.validDays)
                return@let json
            }
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TemporalIdSettings? {
            return json?.let {
                // Expects the stored element to be a JSON object, as serialize writes.
                JsonTemporalIdSettings(it as JsonObject)
            }
        }

        /**
         * A missing key falls back to the default, so {"validDays":7} gives 7 days with the
         * default realAccountInfoEnabled.
         */
        private class JsonTemporalIdSettings(json: JsonObject) : TemporalIdSettings {

            override val isRealAccountInfoEnabled: Boolean =
                json.get("realAccountInfoEnabled")?.asBoolean
                    ?: TemporalIdSettings.Default.settings.isRealAccountInfoEnabled

            override val validDays: Int =
                json.get("validDays")?.asInt
                    ?: TemporalIdSettings.Default.settings.validDays

        }

    }
}
