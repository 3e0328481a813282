/*
 * Holds one converter for each stored type and builds the shared Gson that every toJsonString and
 * fromJsonString in this package uses. The shared instance is built lazily on first use from every
 * key of the converter map, and createGson can build others from a subset of keys. Each converter
 * is registered as a type hierarchy adapter, so it also handles implementations and subclasses of
 * its key type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.converter.AlarmSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AppCellTrafficSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AppUsageDetailSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CallDimensionSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellDataSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PowerInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProcessStatusInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScreenUsageInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SdkNotificationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * The one registry of the stored types' converters. A type that has none, such as a radio's
 * identity data class, is written field by field.
 */
object GsonFactoryHelper {

    /**
     * One instance serves both the CellSignalSnapshot key and the CellData key. Whichever of the
     * two hierarchy adapters matches a CellData, the same converter writes it.
     */
    private val cellDataSerializer = CellDataSerializer()

    /**
     * Values are typed Any because the converters have different generic types.
     * registerTypeHierarchyAdapter rejects, at run time, an object that is not a Gson serializer,
     * deserializer or type adapter.
     */
    private val serializers: Map<Class<*>, Any> = mapOf(
        AlarmSettings::class.java to AlarmSettingsSerializer(),
        AppCellTraffic::class.java to AppCellTrafficSerializer(),
        AppUsageSnapshot::class.java to AppUsageDetailSerializer(),
        BatteryInfo::class.java to BatteryInfoSerializer(),
        CallDimension::class.java to CallDimensionSerializer(),
        CdmaCellIdentity::class.java to CdmaCellIdentitySerializer(),
        CellSignalSnapshot::class.java to cellDataSerializer,
        CellData::class.java to cellDataSerializer,
        LocationData::class.java to LocationSerializer(),
        PowerInfo::class.java to PowerInfoSerializer(),
        ProcessStatusInfo::class.java to ProcessStatusInfoSerializer(),
        ScreenUsageInfo::class.java to ScreenUsageInfoSerializer(),
        SdkNotificationInfo::class.java to SdkNotificationSerializer(),
        WifiData::class.java to WifiDataSerializer(),
        WifiScan::class.java to ScanWifiSerializer(),
        WifiSnapshot::class.java to ScanWifiSnapshotSerializer()
    )

    /**
     * A Gson with every registered converter.
     */
    internal val gson: Gson by lazy { createGson(serializers.keys.toList()) }

    /**
     * A Gson with the converters of the given types, each for its subtypes too.
     */
    fun createGson(classes: List<Class<*>>): Gson = GsonBuilder().apply {
        // A class with no entry in the map is skipped without error, so Gson writes that type
        // field by field through reflection.
        classes.forEach { type -> serializers[type]?.let { registerTypeHierarchyAdapter(type, it) } }
    }.create()

    /**
     * The default Type is the runtime class. For example, CellData.toJsonString passes its
     * implementing class, which the CellData hierarchy adapter still matches. Generic values such
     * as lists need an explicit Type.
     */
    fun toJsonString(src: Any, type: Type = src.javaClass): String = gson.toJson(src, type)

    /**
     * Null for a null or unreadable text.
     */
    fun <T> fromJsonString(json: String?, type: Type): T? = try {
        // A null text returns null without calling Gson.
        json?.let { gson.fromJson<T>(it, type) }
    } catch (e: JsonParseException) {
        // Only JsonParseException and its subclasses, such as JsonSyntaxException, become null.
        // Any other exception thrown by a converter propagates to the caller.
        null
    }
}
