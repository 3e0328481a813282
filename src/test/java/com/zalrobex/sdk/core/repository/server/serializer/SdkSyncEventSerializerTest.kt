/*
 * Checks the JSON that SdkSyncEventSerializer writes for sync events of the app statistics,
 * battery status and cell data KPIs. The json helper wraps the given data in a fixed SyncEvent and
 * serializes it with a serializer built from the KPI's metadata. The tests then look at the data's
 * own keys and at the sdk, sync, network, app and deviceInfo sections. Shared fixtures supply one
 * date, an LTE cell and Wi-Fi with or without provider information. The tests differ mainly in
 * which optional values are null, equal to a default, or tied to the connection type.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppStats
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CdmaSignalStrength
import com.zalrobex.weplansdk.CellConstants
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellDataSyncData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalSnapshot
import com.zalrobex.weplansdk.Fixtures
import com.zalrobex.weplansdk.KpiMetadata
import com.zalrobex.weplansdk.KpiUuidProvider
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.SignalStrength
import com.zalrobex.weplansdk.SyncData
import com.zalrobex.weplansdk.SyncEvent
import com.zalrobex.weplansdk.WifiData
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkSyncEventSerializerTest {

    private val date = Fixtures.date
    private val lteCell = Fixtures.lteCell

    /**
     * Builds one event around the data with fixed SDK, sync, network, app and device values, so
     * the section assertions always expect the same numbers.
     */
    private fun <D : SyncData> json(metadata: KpiMetadata<*, D>, data: D): JsonObject {
        val event = object : SyncEvent<D> {
            override val data: D = data
            override val sdkVersion = 317
            override val sdkVersionName = "2.25.1"
            override val syncDate = WeplanDate(1_700_000_500_000, "UTC")
            override val network = NetworkCoverage.LTE
            override val connection = NetworkType.MOBILE
            override val appVersion = "1.4"
            override val packageName = "com.example.host"
            override val targetSdk = 34
            override val grantedPermissions = listOf("android.permission.INTERNET")
            override val debug = false
            override val manufacturer = "Acme"
            override val model = "One"
            override val osVersion = 35
        }
        // The adapter is registered for SyncEvent exactly, and toJsonTree is given
        // SyncEvent::class.java as the type. Without that type, Gson would look up the anonymous
        // object's own class and would not find this serializer.
        return GsonBuilder().registerTypeAdapter(SyncEvent::class.java, SdkSyncEventSerializer<SyncEvent<D>, D>(metadata))
            .create().toJsonTree(event, SyncEvent::class.java).asJsonObject
    }

    /**
     * App stats running from the shared date to one hour later, weekly, for a system app. Data and
     * usage are parameters so that one test can leave both null.
     */
    private fun appStats(data: AppStats.AppStatsData?, usage: AppStats.AppStatsUsage?) = object : AppStats {
        override fun getDate() = date
        override fun getEndDate() = WeplanDate(date.millis + 3_600_000, "UTC")
        override fun getAggregation() = AppStats.Aggregation.WEEKLY
        override fun getType() = AppStats.Type.APP
        override fun getAppUid() = 10_123
        override fun getAppName() = "Maps"
        override fun getAppPackage() = "com.example.maps"
        override fun getAppInstallType() = AppStats.InstallType.SYSTEM
        override fun getData() = data
        override fun getUsage() = usage
    }

    /**
     * isMetered is null so that a test can check a null field is left out rather than written.
     */
    private val appData = object : AppStats.AppStatsData {
        override fun getConnection() = NetworkType.WIFI
        override fun isRoaming(): Boolean? = false
        override fun isMetered(): Boolean? = null
        override fun getState() = AppStats.State.FOREGROUND
        override fun getBytesIn() = 500L
        override fun getBytesOut() = 60L
        override fun getPacketsIn() = 7L
        override fun getPacketsOut() = 3L
    }

    /**
     * timeVisible and lastTimeForegroundService are null; only timeVisible's absence is checked.
     */
    private val appUsage = object : AppStats.AppStatsUsage {
        override fun getTimeInForeground() = 1_000L
        override fun getLaunches(): Int? = 4
        override fun getLastTimeUsed() = date
        override fun getTimeVisible(): Long? = null
        override fun getTimeForegroundService(): Long? = 2_500L
        override fun getLastTimeForegroundService(): WeplanDate? = null
    }

    /**
     * Cell data with fixed counters, a -110..-95 dBm range and a -70..-50 Wi-Fi RSSI range. The
     * cell, the connection and the Wi-Fi vary, because the Wi-Fi keys depend on the connection.
     */
    private fun cellData(cell: CellData, connection: NetworkType, wifi: WifiData?) = object : CellDataSyncData {
        override val granularityInMinutes = 15
        override val creationDate = WeplanDate(date.millis - 60_000)
        override fun getDate() = date
        override fun getCellData() = cell
        override fun getNetwork() = NetworkCoverage.LTE
        override fun getConnection() = connection
        override fun getDuration() = 900_000L
        override fun getBytesIn() = 2_000L
        override fun getBytesOut() = 300L
        override fun getReconnectionCounter() = 2
        override fun getDataRoaming() = CellDataSyncData.DataRoaming.NOT_ROAMING
        override fun getAppForegroundDuration() = 1_000L
        override fun getAppLaunches() = 3
        override fun getIdleStateLightDuration() = 0L
        override fun getIdleStateDeepDuration() = 0L
        override fun getWifiData() = wifi
        override fun getWifiRssiRange(): IntRange? = -70..-50
        override fun getWifiPerformance(): CellDataSyncData.WifiPerformance? = null
        override fun getCellDbmRange() = -110..-95
        override fun getCallStatus() = CallStatus.IDLE
        override fun getNrState() = CellDataSyncData.NrState.NONE
        override fun hasCarrierAggregation() = true
        override fun getChannel() = 1300
        override fun getDuplexMode() = CellDataSyncData.DuplexMode.FDD
        override fun getSecondaryCells(): List<CellSignalSnapshot<CellIdentity, SignalStrength>> = listOf(lteCell)
    }

    @Test
    fun appStatsEventCarriesTheDataAndTheFiveSections() {
        val json = json(KpiMetadata.AppStatsKpi, appStats(appData, appUsage))

        // The start time, timezone and uuid all come from the data's date; the uuid is
        // KpiUuidProvider's value for the local date.
        assertEquals(date.millis, json["timestampStart"].asLong)
        assertEquals(date.toLocalDate().getTimezone(), json["timezone"].asString)
        assertEquals(KpiUuidProvider.getUuid(date.toLocalDate()), json["uuid"].asString)
        assertEquals(date.millis + 3_600_000, json["timestampEnd"].asLong)
        // WEEKLY is written as 1, and so is the SYSTEM install type at appInstallType.
        assertEquals(1, json["aggregation"].asInt)
        assertEquals(10_123, json["appUid"].asInt)
        assertEquals("com.example.maps", json["appPackage"].asString)
        assertEquals(1, json["appInstallType"].asInt)
        val data = json["data"].asJsonObject
        assertEquals(NetworkType.WIFI.value, data["connection"].asInt)
        assertFalse(data["isRoaming"].asBoolean)
        // A null isMetered leaves the key out instead of writing a JSON null.
        assertFalse(data.has("isMetered"))
        assertEquals(500L, data["bytesIn"].asLong)
        val usage = json["usage"].asJsonObject
        assertEquals(1_000L, usage["timeForeground"].asLong)
        assertEquals(2_500L, usage["timeForegroundService"].asLong)
        assertEquals(4, usage["launches"].asInt)
        assertFalse(usage.has("timeVisible"))

        // The event-level values land in separate sections, each checked here by one of its keys.
        assertEquals(317, json["sdk"].asJsonObject["sdkVersion"].asInt)
        assertEquals("2.25.1", json["sdk"].asJsonObject["sdkVersionName"].asString)
        assertEquals(1_700_000_500_000, json["sync"].asJsonObject["timestamp"].asLong)
        // NetworkCoverage.LTE is written as 13 under networkType, while connectionType carries
        // NetworkType.MOBILE's value.
        assertEquals(13, json["network"].asJsonObject["networkType"].asInt)
        assertEquals(NetworkType.MOBILE.value, json["network"].asJsonObject["connectionType"].asInt)
        assertEquals("com.example.host", json["app"].asJsonObject["packageName"].asString)
        assertEquals("android.permission.INTERNET", json["app"].asJsonObject["grantedPermissions"].asJsonArray[0].asString)
        assertEquals("One", json["deviceInfo"].asJsonObject["model"].asString)
        assertEquals(35, json["deviceInfo"].asJsonObject["osVersion"].asInt)
    }

    @Test
    fun appStatsWithoutDataOrUsageLeaveThemOut() {
        // With both null, neither the data key nor the usage key is present.
        val json = json(KpiMetadata.AppStatsKpi, appStats(null, null))
        assertFalse(json.has("data"))
        assertFalse(json.has("usage"))
    }

    @Test
    fun theUuidIsThatOfTheLocalDay() {
        // Two instants one second apart share a uuid, and a day later gives another, so the uuid
        // follows the day rather than the instant.
        val morning = WeplanDate(1_700_000_000_000)
        assertEquals(KpiUuidProvider.getUuid(morning), KpiUuidProvider.getUuid(WeplanDate(morning.millis + 1_000)))
        assertNotEquals(KpiUuidProvider.getUuid(morning), KpiUuidProvider.getUuid(WeplanDate(morning.millis + 86_400_000)))
    }

    @Test
    fun batteryStatusCarriesItsLevelsTimesAndCells() {
        // Fixtures.batteryStatus with 35, 80, 80, 35 and a cell; its discharging time serializes
        // as 100 and its granularity as 60.
        val battery = Fixtures.batteryStatus(35, 80, 80, 35, lteCell)
        val json = json(KpiMetadata.BatteryStatusKpi, battery)

        assertEquals(date.millis, json["timestamp"].asLong)
        assertEquals(35, json["minBattery"].asInt)
        assertEquals(80, json["batteryStart"].asInt)
        assertEquals(100L, json["dischargingTime"].asLong)
        assertEquals(60, json["granularity"].asInt)
        val discharging = json["cellDischarging"].asJsonObject
        assertEquals(77L, discharging["cellId"].asLong)
        assertEquals(1234, discharging["identity"].asJsonObject["ci"].asInt)
        // Only the discharging cell was given, so no cellCharging key is written.
        assertFalse(json.has("cellCharging"))
        assertEquals("com.example.host", json["app"].asJsonObject["packageName"].asString)
    }

    @Test
    fun lteCellDataOnMobileLeavesTheWifiOut() {
        // Wi-Fi data is passed, but the connection is MOBILE; the last assertion checks this case.
        val json = json(KpiMetadata.CellDataKpi, cellData(lteCell, NetworkType.MOBILE, Fixtures.wifi(9)))

        assertEquals(77L, json["cellId"].asLong)
        assertEquals(RadioType.LTE.value, json["type"].asInt)
        assertEquals(1234, json["identity"].asJsonObject["ci"].asInt)
        assertEquals(-101, json["signalStrength"].asJsonObject["rsrp"].asInt)
        assertEquals(41.4, json["userLocation"].asJsonObject["latitude"].asDouble, 0.0)
        // secondaryType and secondarySignalStrength are top-level keys, while getSecondaryCells
        // goes to secondaryCellDataList.
        assertEquals(RadioType.NR.value, json["secondaryType"].asInt)
        assertEquals(-95, json["secondarySignalStrength"].asJsonObject["ssRsrp"].asInt)
        // The -110..-95 range is written as an object with start and end.
        assertEquals(-110, json["cellDbmRange"].asJsonObject["start"].asInt)
        assertEquals(1234, json["secondaryCellDataList"].asJsonArray[0].asJsonObject["identity"].asJsonObject["ci"].asInt)
        // FDD is written as 1.
        assertEquals(1, json["duplexMode"].asInt)
        assertTrue(json["carrierAggregation"].asBoolean)
        // Each key name is passed as the message, so a failure says which Wi-Fi key was written.
        listOf("wifiRssi", "wifiProvider", "ipId", "wifiRssiRange").forEach { assertFalse(it, json.has(it)) }
    }

    @Test
    fun cdmaCellDataOnWifiCarriesTheWifiAndItsProvider() {
        val cdmaIdentity = object : CdmaCellIdentity {
            override val basestationId = 321
            override val latitude = 100
            override val longitude = 200
            override val networkId = 4
            override val systemId = 5
            override val operatorNameShort: String? = "Op"
            override val operatorNameLong: String? = null
        }
        // A CDMA cell built from the identity above, with CDMA signal values -80 and -85.
        val cdmaCell = Fixtures.cell(RadioType.CDMA, cdmaIdentity, CdmaSignalStrength(-80, -85))
        val known = json(KpiMetadata.CellDataKpi, cellData(cdmaCell, NetworkType.WIFI, Fixtures.wifi(9)))

        assertEquals(321, known["identity"].asJsonObject["basestationId"].asInt)
        assertEquals(-80, known["signalStrength"].asJsonObject["cdmaDbm"].asInt)
        // On a Wi-Fi connection, the Wi-Fi RSSI, provider id 9, provider name, IP range and RSSI
        // range are all written.
        assertEquals(-60, known["wifiRssi"].asInt)
        assertEquals(9, known["ipId"].asInt)
        assertEquals("Fibra", known["wifiProvider"].asString)
        assertEquals("10.0.0.0", known["ipRange"].asJsonObject["start"].asString)
        assertEquals(-50, known["wifiRssiRange"].asJsonObject["end"].asInt)

        // Provider id 0 fails hasWifiProviderInfo, so the provider is written as Unknown and no
        // ipRange key appears.
        val unknown = json(KpiMetadata.CellDataKpi, cellData(cdmaCell, NetworkType.WIFI, Fixtures.wifi(0)))
        assertEquals("Unknown", unknown["wifiProvider"].asString)
        assertFalse(unknown.has("ipRange"))
    }

    @Test
    fun defaultRangesAreLeftOut() {
        // CellConstants' default range; the delegation keeps every other value of the mobile LTE
        // cell data.
        val default = CellConstants.getDefaultRange()
        val cellData = object : CellDataSyncData by cellData(lteCell, NetworkType.MOBILE, null) {
            override fun getCellDbmRange() = default
        }
        // A range equal to the default is not written.
        assertFalse(json(KpiMetadata.CellDataKpi, cellData).has("cellDbmRange"))
    }
}
