/*
 * Converts AlarmSettings to and from a flat Gson JsonObject whose keys are the companion
 * constants. serialize builds the object through toJsonElement, and deserialize wraps it in
 * JsonAlarmSettings. JsonAlarmSettings reads every key once, when it is constructed, and uses the
 * matching AlarmSettings.Default value (or IntervalAlarmType.Default) for any key that is absent.
 * Because of this, partial or older objects still deserialize.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.IntervalAlarmType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class AlarmSettingsSerializer : ItemSerializer<AlarmSettings> {

    override fun serialize(
        src: AlarmSettings?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        return src?.toJsonElement()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AlarmSettings? {
        // A null element gives null, but an element that is not an object fails the cast with
        // ClassCastException.
        return (json as JsonObject?)?.let {
            JsonAlarmSettings(it)
        }
    }

    private fun AlarmSettings.toJsonElement(): JsonElement? {
        val alarm = this

        return JsonObject().apply {
            // The writer and JsonAlarmSettings share the same constants, so renaming a constant
            // changes the stored format and breaks reading of objects that are already saved.
            addProperty(AlarmSettingsSerializer.intervalAlarmMinutesName, alarm.intervalAlarmMinutes)
            addProperty(AlarmSettingsSerializer.intervalAlarmTypeName, alarm.intervalAlarmType.value)
            addProperty(AlarmSettingsSerializer.syncAlarmFirstDelayName, alarm.syncAlarmFirstDelayMillis)
            addProperty(AlarmSettingsSerializer.syncAlarmDefaultDelayName, alarm.syncAlarmDefaultDelayMillis)
            addProperty(AlarmSettingsSerializer.syncAlarmDeadlineName, alarm.syncAlarmDeadlineMillis)
        }
    }

    private class JsonAlarmSettings(json: JsonObject) : AlarmSettings {
        override val intervalAlarmMinutes: Int = json.get(AlarmSettingsSerializer.intervalAlarmMinutesName)?.asInt
            ?: AlarmSettings.Default.intervalAlarmMinutes

        /**
         * The interval type is stored as its integer value and mapped back with fromValue. If the
         * key is missing, IntervalAlarmType.Default is used.
         */
        override val intervalAlarmType: IntervalAlarmType = json.get(AlarmSettingsSerializer.intervalAlarmTypeName)?.asInt
            ?.let { IntervalAlarmType.fromValue(it) } ?: IntervalAlarmType.Default

        override val syncAlarmFirstDelayMillis: Long = json.get(AlarmSettingsSerializer.syncAlarmFirstDelayName)?.asLong
            ?: AlarmSettings.Default.syncAlarmFirstDelayMillis

        override val syncAlarmDefaultDelayMillis: Long = json.get(AlarmSettingsSerializer.syncAlarmDefaultDelayName)?.asLong
            ?: AlarmSettings.Default.syncAlarmDefaultDelayMillis

        override val syncAlarmDeadlineMillis: Long = json.get(AlarmSettingsSerializer.syncAlarmDeadlineName)?.asLong
            ?: AlarmSettings.Default.syncAlarmDeadlineMillis
    }

    /**
     * These are the key names shared by serialize and deserialize, and they are the on-disk or
     * on-wire field names.
     */
    companion object {
        const val intervalAlarmMinutesName: String = "intervalAlarmMinutes"
        const val intervalAlarmTypeName: String = "intervalAlarmType"
        const val syncAlarmFirstDelayName: String = "syncAlarmFirstDelay"
        const val syncAlarmDefaultDelayName: String = "syncAlarmDefaultDelay"
        const val syncAlarmDeadlineName: String = "syncAlarmDeadline"
    }
}
