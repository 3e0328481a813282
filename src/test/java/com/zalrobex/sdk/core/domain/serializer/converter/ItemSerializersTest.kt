/*
 * Checks the Gson converters that GsonFactoryHelper applies to SDK value types. It checks four
 * things: written objects read back with the same fields; missing JSON keys give each type's
 * fallback values; a CDMA identity with an unknown base station is written as an empty object; and
 * write-only converters write the expected keys but return null when read. The helpers at the top
 * send an object through toJsonString and then fromJsonString, parse the literal "{}", or look at
 * the written JSON tree, so every assertion passes through GsonFactoryHelper.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.AppCellTraffic
import com.zalrobex.weplansdk.AppUsageSnapshot
import com.zalrobex.weplansdk.BatteryHealth
import com.zalrobex.weplansdk.BatteryInfo
import com.zalrobex.weplansdk.BatteryChargeStatus
import com.zalrobex.weplansdk.CallDimension
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.ChannelWidth
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.Fixtures
import com.zalrobex.weplansdk.GsonFactoryHelper
import com.zalrobex.weplansdk.IntervalAlarmType
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.PluggedStatus
import com.zalrobex.weplansdk.PowerInfo
import com.zalrobex.weplansdk.ProcessImportance
import com.zalrobex.weplansdk.ProcessStatusInfo
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.zalrobex.weplansdk.WifiScan
import com.zalrobex.weplansdk.WifiSnapshot
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ItemSerializersTest {

    /**
     * Writes the item with toJsonString and reads it back as T. T::class.java tells the reader
     * which interface to build, and the !! turns a null read into a test failure.
     */
    private inline fun <reified T : Any> roundTrip(item: T): T =
        GsonFactoryHelper.fromJsonString<T>(GsonFactoryHelper.toJsonString(item), T::class.java)!!

    /**
     * Reads an object with no keys, so every field comes from the converter's fallback values.
     */
    private inline fun <reified T : Any> fromEmpty(): T = GsonFactoryHelper.fromJsonString<T>("{}", T::class.java)!!

    /**
     * Returns the written JSON as a tree so that tests can check single keys. This matters for the
     * write-only converters, whose read side gives nothing back.
     */
    private fun jsonOf(item: Any): JsonObject = JsonParser.parseString(GsonFactoryHelper.toJsonString(item)).asJsonObject

    /**
     * Builds a scan whose centre frequency may be null; the hidden scan in the snapshot test
     * passes null to check that the null survives the round trip.
     */
    private fun scan(ssid: String, centerFrequency: Int?) = object : WifiScan {
        override fun getSsid() = ssid
        override fun getBssid() = "aa:bb:cc:dd:ee:0$centerFrequency"
        override fun getFrequency() = 5180
        override fun getCenterFrequency(): Int? = centerFrequency
        override fun getRssi() = -67
        override fun getChannelWidth() = ChannelWidth.MHZ_80
        override fun getElapsedTime() = 123_456L
        override fun getSecurity() = "WPA2"
    }

    @Test
    fun bothWayConvertersReadBackWhatTheyWrote() {
        // Each block sends an anonymous implementation through roundTrip and compares all of its
        // fields as one list, so a single failure shows every mismatch.
        val alarm = roundTrip<AlarmSettings>(object : AlarmSettings {
            override val intervalAlarmMinutes = 30
            override val intervalAlarmType = IntervalAlarmType.Exact
            override val syncAlarmFirstDelayMillis = 1L
            override val syncAlarmDefaultDelayMillis = 2L
            override val syncAlarmDeadlineMillis = 3L
        })
        assertEquals(listOf<Any?>(30, IntervalAlarmType.Exact, 1L, 2L, 3L), listOf(alarm.intervalAlarmMinutes, alarm.intervalAlarmType,
            alarm.syncAlarmFirstDelayMillis, alarm.syncAlarmDefaultDelayMillis, alarm.syncAlarmDeadlineMillis))

        val battery = roundTrip<BatteryInfo>(object : BatteryInfo {
            override val batteryStatus = BatteryChargeStatus.CHARGING
            override val temperatureRaw = 312
            override val percentage = 57.5f
            override val health = BatteryHealth.GOOD
            override val pluggedStatus = PluggedStatus.USB
        })
        assertEquals(listOf<Any?>(BatteryChargeStatus.CHARGING, 312, 57.5f, BatteryHealth.GOOD, PluggedStatus.USB),
            listOf(battery.batteryStatus, battery.temperatureRaw, battery.percentage, battery.health, battery.pluggedStatus))

        // The call keeps its cell: both the LTE radio type and the identity built from 1234 and 56
        // must come back, not just the date's millis.
        val call = roundTrip<CallDimension>(object : CallDimension {
            override val date = Fixtures.date
            override val callStatus = CallStatus.OFFHOOK
            override val cell = Fixtures.lteCell
        })
        assertEquals(Fixtures.date.millis, call.date.millis)
        assertEquals(CallStatus.OFFHOOK, call.callStatus)
        assertEquals(RadioType.LTE, call.cell.getRadioType())
        assertEquals(LteCellIdentity(1234, 56), call.cell.getIdentity())

        // 9_000_000_000 is beyond Int range, so this checks that the energy counter is kept as a
        // Long.
        val power = roundTrip<PowerInfo>(object : PowerInfo {
            override fun getChargeCounter() = 2_000_000
            override fun getCurrentNow() = -350
            override fun getCurrentAverage() = -300
            override fun getCapacity() = 64
            override fun getEnergyCounter() = 9_000_000_000L
            override fun getBatteryStatus() = BatteryChargeStatus.DISCHARGING
        })
        assertEquals(listOf<Any?>(2_000_000, -350, -300, 64, 9_000_000_000L, BatteryChargeStatus.DISCHARGING), listOf(power.getChargeCounter(),
            power.getCurrentNow(), power.getCurrentAverage(), power.getCapacity(), power.getEnergyCounter(), power.getBatteryStatus()))

        val process = roundTrip<ProcessStatusInfo>(object : ProcessStatusInfo {
            override fun getAppImportance() = ProcessImportance.FOREGROUND
            override fun getSdkImportance() = ProcessImportance.CACHED
        })
        assertEquals(ProcessImportance.FOREGROUND, process.getAppImportance())
        assertEquals(ProcessImportance.CACHED, process.getSdkImportance())

        val screen = roundTrip<ScreenUsageInfo>(object : ScreenUsageInfo {
            override fun getScreenState() = ScreenState.ON
            override fun getScreenOnElapsedTime(): Long? = 5_000L
            override fun getScreenOffElapsedTime(): Long? = 7_000L
        })
        assertEquals(listOf<Any?>(ScreenState.ON, 5_000L, 7_000L),
            listOf(screen.getScreenState(), screen.getScreenOnElapsedTime(), screen.getScreenOffElapsedTime()))
        // Calls the serializer directly, with null type and context, to check that a null
        // screen-on time reads back as null and not as a number.
        val screenSerializer = ScreenUsageInfoSerializer()
        val screenOff = screenSerializer.deserialize(screenSerializer.serialize(object : ScreenUsageInfo {
            override fun getScreenState() = ScreenState.OFF
            override fun getScreenOnElapsedTime(): Long? = null
            override fun getScreenOffElapsedTime(): Long? = 7_000L
        }, null, null), null, null)!!
        assertEquals(listOf<Any?>(ScreenState.OFF, null, 7_000L),
            listOf(screenOff.getScreenState(), screenOff.getScreenOnElapsedTime(), screenOff.getScreenOffElapsedTime()))

        val notification = roundTrip<SdkNotificationInfo>(object : SdkNotificationInfo {
            override val iconResourceId = 42
            override val title = "Title"
            override val body = "Body"
        })
        assertEquals(listOf<Any?>(42, "Title", "Body"), listOf(notification.iconResourceId, notification.title, notification.body))
    }

    @Test
    fun missingKeysGiveTheDefaults() {
        // An empty object gives AlarmSettings.Default's minutes and deadline, and
        // IntervalAlarmType.Default.
        val alarm = fromEmpty<AlarmSettings>()
        assertEquals(AlarmSettings.Default.intervalAlarmMinutes, alarm.intervalAlarmMinutes)
        assertEquals(IntervalAlarmType.Default, alarm.intervalAlarmType)
        assertEquals(AlarmSettings.Default.syncAlarmDeadlineMillis, alarm.syncAlarmDeadlineMillis)

        val call = fromEmpty<CallDimension>()
        assertEquals(CallDimension.Default.callStatus, call.callStatus)
        assertEquals(CallDimension.Default.cell, call.cell)

        // Power fields with no key come back as 0, and the status comes back as UNKNOWN.
        val power = fromEmpty<PowerInfo>()
        assertEquals(0L, power.getEnergyCounter())
        assertEquals(BatteryChargeStatus.UNKNOWN, power.getBatteryStatus())

        assertEquals(ProcessImportance.UNKNOWN, fromEmpty<ProcessStatusInfo>().getSdkImportance())

        // The icon falls back to the SDK's white logo drawable, while the title and body take
        // SdkNotificationInfo.Default's values.
        val notification = fromEmpty<SdkNotificationInfo>()
        assertEquals(R.drawable.sdk_notification_white_logo, notification.iconResourceId)
        assertEquals(SdkNotificationInfo.Default.title, notification.title)
        assertEquals(SdkNotificationInfo.Default.body, notification.body)
    }

    @Test
    fun cdmaIdentityWithAnUnknownBaseStationIsWrittenEmpty() {
        // With base station 321, every field reads back, and the long operator name stays null.
        val known = roundTrip<CdmaCellIdentity>(cdma(321, "Op"))
        assertEquals(listOf<Any?>(321, 10, 20, 4, 5, "Op", null), listOf(known.basestationId, known.latitude, known.longitude,
            known.networkId, known.systemId, known.operatorNameShort, known.operatorNameLong))

        // Int.MAX_VALUE as the base station id makes the whole identity write as {}. Reading then
        // gives the fallback values: MAX_VALUE for both the base station and system ids, and a
        // null short name, even though the object had system 5 and name Op.
        val unknown = cdma(Int.MAX_VALUE, "Op")
        assertEquals("{}", GsonFactoryHelper.toJsonString(unknown))
        val read = roundTrip<CdmaCellIdentity>(unknown)
        assertEquals(Int.MAX_VALUE, read.basestationId)
        assertEquals(Int.MAX_VALUE, read.systemId)
        assertNull(read.operatorNameShort)
    }

    /**
     * Only the base station id and the short name vary between cases; latitude 10, longitude 20,
     * network 4 and system 5 stay fixed.
     */
    private fun cdma(basestationId: Int, name: String?) = object : CdmaCellIdentity {
        override val basestationId = basestationId
        override val latitude = 10
        override val longitude = 20
        override val networkId = 4
        override val systemId = 5
        override val operatorNameShort = name
        override val operatorNameLong: String? = null
    }

    @Test
    fun wifiSnapshotReadsBackItsScansWifiAndLocation() {
        // The snapshot keeps its date, Wi-Fi, location, scans, mobility and count. The SIM status
        // (1, 2) is not kept: the last assertion shows it reads back as
        // DataSimConnectionStatusUnknown.
        val snapshot = roundTrip<WifiSnapshot>(object : WifiSnapshot {
            override fun getDate() = Fixtures.date
            override fun getWifiData() = Fixtures.wifi(9)
            override fun getLocation() = Fixtures.location
            override fun getSimConnectionStatus() = DataSimConnectionStatus(1, 2)
            override fun getScanWifiList() = listOf(scan("home", 5210), scan("", null))
            override fun getMobilityStatus() = MobilityStatus.WALKING
            override fun getTotalWifiCount() = 2
        })

        assertEquals(Fixtures.date.millis, snapshot.getDate().millis)
        assertEquals(2, snapshot.getTotalWifiCount())
        // Destructuring relies on the list keeping its written order: first the named network,
        // then the one with an empty SSID.
        val (home, hidden) = snapshot.getScanWifiList()
        assertEquals(listOf<Any?>("home", 5210, ChannelWidth.MHZ_80, 123_456L, "WPA2"),
            listOf(home.getSsid(), home.getCenterFrequency(), home.getChannelWidth(), home.getElapsedTime(), home.getSecurity()))
        assertEquals("", hidden.getSsid())
        assertNull(hidden.getCenterFrequency())
        // The RSSI of -60, the provider name and latitude 41.4 are the values that
        // Fixtures.wifi(9) and Fixtures.location carry.
        assertEquals(-60, snapshot.getWifiData()!!.getRssi())
        assertEquals("Fibra", snapshot.getWifiData()!!.wifiProviderName)
        assertEquals(41.4, snapshot.getLocation()!!.latitude, 0.0)
        assertEquals(MobilityStatus.WALKING, snapshot.getMobilityStatus())
        assertEquals(DataSimConnectionStatus.DataSimConnectionStatusUnknown, snapshot.getSimConnectionStatus())
    }

    @Test
    fun wifiSnapshotWithoutATotalCountsItsScans() {
        // JSON written by hand with no totalWifiCount and no mobility key. The second scan has
        // channel width "?", which matches no ChannelWidth.
        val json = JsonParser.parseString("""{"timestamp":1,"timezone":"UTC","wifiScanList":[{"frequency":1,"rssi":1,
            "channelWidth":"MHZ_20","elapsedTime":1,"security":""},{"frequency":1,"rssi":1,"channelWidth":"?","elapsedTime":1,"security":""}]}""")
        val snapshot = GsonFactoryHelper.fromJsonString<WifiSnapshot>(json.toString(), WifiSnapshot::class.java)!!
        // With no stored count, the total is the size of the scan list, 2 here.
        assertEquals(2, snapshot.getTotalWifiCount())
        assertEquals(MobilityStatus.UNKNOWN, snapshot.getMobilityStatus())
        assertEquals(ChannelWidth.UNKNOWN, snapshot.getScanWifiList()[1].getChannelWidth())
    }

    @Test
    fun writeOnlyConvertersWriteTheirKeysAndReadNothing() {
        // Builds the row through the entity's invoke operator with subscription 4, an LTE mobile
        // snapshot, 300 bytes in, 40 bytes out and granularity 15.
        val traffic = AppCellTrafficEntity()(4, Fixtures.cellSnapshot(NetworkCoverage.LTE, NetworkType.MOBILE, null),
            WeplanDate(1_000), Fixtures.appUsageEvent(100, 1), 300L, 40L, 15)
        val trafficJson = jsonOf(traffic)
        assertEquals(10_123, trafficJson["appUid"].asInt)
        assertEquals("com.example.maps", trafficJson["appPackage"].asString)
        assertEquals(300L, trafficJson["bytesIn"].asLong)
        // Network and coverage are written as numbers: NetworkCoverage.LTE's value and the value
        // of its coverage.
        assertEquals(NetworkCoverage.LTE.value, trafficJson["networkType"].asInt)
        assertEquals(NetworkCoverage.LTE.coverage.value, trafficJson["coverageType"].asInt)
        assertEquals(15, trafficJson["granularity"].asInt)
        // Reading the written JSON back as AppCellTraffic gives null, because this converter only
        // writes.
        assertNull(GsonFactoryHelper.fromJsonString<AppCellTraffic>(trafficJson.toString(), AppCellTraffic::class.java))

        val usage = AppUsageEntity()
        // One NR snapshot on mobile puts its event in the MobileUnknown bucket: 200 bytes in, 50
        // out, 1_000 of usage time and 2 launches. The Wi-Fi bucket is still written, as 0.
        usage.updateFromCellSnapshot(Fixtures.cellSnapshot(NetworkCoverage.NR, NetworkType.MOBILE, null), Fixtures.appUsageEvent(100, 2), 7)
        val usageJson = jsonOf(usage)
        assertEquals(10_123, usageJson["appUid"].asInt)
        assertEquals(200L, usageJson["bytesInMobileUnknown"].asLong)
        assertEquals(50L, usageJson["bytesOutMobileUnknown"].asLong)
        assertEquals(1_000L, usageJson["timeUsageMobileUnknown"].asLong)
        assertEquals(2, usageJson["launchesUsageMobileUnknown"].asInt)
        assertEquals(0L, usageJson["bytesInWifi"].asLong)
        assertNull(GsonFactoryHelper.fromJsonString<AppUsageSnapshot>(usageJson.toString(), AppUsageSnapshot::class.java))
    }
}
