/*
 * Saves SDK database entities through ORMLite DAOs from SdkDatabaseHelper on a Robolectric
 * context, then reads them back. The tests check that the entities' update methods merge repeated
 * input and that their columns survive storage. The entities cover app usage, battery status,
 * per-app cell traffic, network devices, video, web, account, SIM, user info, temporal id and
 * access token. saveAndRead expects exactly one row in the table, so a second save of the same
 * object must update its row rather than add one.
 */
package com.zalrobex.sdk.core.repository.sqlite

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountCredentials
import com.zalrobex.weplansdk.AccountExtra
import com.zalrobex.weplansdk.AgeRange
import com.zalrobex.weplansdk.CoverageLevel
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.DeviceData
import com.zalrobex.weplansdk.Fixtures
import com.zalrobex.weplansdk.Gender
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.NetworkDevicesSyncableInfo
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SettingsData
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.SubscriptionCoverage
import com.zalrobex.weplansdk.UserInfoSource
import com.zalrobex.weplansdk.VideoSyncableInfo
import com.zalrobex.weplansdk.VideoType
import com.zalrobex.weplansdk.WebSyncableInfo
import com.zalrobex.weplansdk.WebType
import com.zalrobex.weplansdk.WifiData
import com.j256.ormlite.dao.Dao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EntitiesTest {

    /**
     * One helper per test instance; close runs after each test so that the database is released.
     */
    private val helper = SdkDatabaseHelper(RuntimeEnvironment.getApplication())

    @After
    fun close() = helper.close()

    /**
     * Asks for a DAO with Int ids for the entity's class, which the reified T supplies.
     */
    private inline fun <reified T> dao(): Dao<T, Int> = helper.getDao(T::class.java)

    /**
     * createOrUpdate inserts a new entity or updates one whose id is already stored. single throws
     * unless the table holds exactly one row, so a duplicate insert fails the test.
     */
    private inline fun <reified T> saveAndRead(entity: T): T = dao<T>().run { createOrUpdate(entity); queryForAll().single() }

    @Test
    fun appUsageSumsEachBucket() {
        // Sets subscription 2, the shared date and granularity 60, and returns the entity that the
        // next calls update.
        val entity = AppUsageEntity().updateSubscription(2, Fixtures.date, 60)
        val umts = Fixtures.cellSnapshot(NetworkCoverage.UMTS, NetworkType.MOBILE, null)
        // Two UMTS mobile events go into the 3G bucket and add up to 300 bytes in, 75 out, 2_000
        // of usage time and 3 launches. hasUsageStats stays true even after the second event's
        // false.
        entity.updateFromCellSnapshot(umts, Fixtures.appUsageEvent(100, 1, usageStats = true), 7)
        entity.updateFromCellSnapshot(umts, Fixtures.appUsageEvent(50, 2, usageStats = false), 7)
        // The Wi-Fi snapshot puts its event in the Wi-Fi bucket and sets the IP range fields from
        // Fixtures.wifi(9); the 4G bucket stays 0.
        entity.updateFromCellSnapshot(Fixtures.cellSnapshot(NetworkCoverage.UMTS, NetworkType.WIFI, Fixtures.wifi(9)),
            Fixtures.appUsageEvent(10, 1), 7)

        val read = saveAndRead(entity)
        assertEquals(listOf<Any?>(300L, 75L, 2_000L, 3), listOf(read.bytesIn3G, read.bytesOut3G, read.timeUsage3G, read.launches3G))
        assertEquals(listOf<Any?>(100L, 10L, 1_000L, 1), listOf(read.bytesInWifi, read.bytesOutWifi, read.timeUsageWifi, read.launchesWifi))
        assertEquals(0L, read.bytesIn4G)
        assertEquals(listOf<Any?>(9, "Fibra", "10.0.0.0"), listOf(read.idIpRange, read.providerIpRange, read.ipRangeStart))
        assertEquals(listOf<Any?>(10_123, "Maps", "com.example.maps", 7, true),
            listOf(read.appUid, read.appName, read.appPackage, read.mnc, read.hasUsageStats))
        assertEquals(listOf<Any?>(2, 60, Fixtures.date.millis), listOf(read.subscriptionId, read.granularity, read.date.millis))
        // The SIM status (3, 2) comes from the cell snapshot.
        assertEquals(DataSimConnectionStatus(3, 2), read.dataSimConnection)
        assertEquals(listOf<Any?>(317, "2.25.1"), listOf(read.sdkVersion, read.sdkVersionName))
    }

    @Test
    fun batteryKeepsItsRangeStartAndSummedTimes() {
        val entity = BatteryStatusEntity().updateSubscription(Fixtures.date, 1, 60)
        // Three statuses are merged across a save. The minimum of 40, 30 and 50 is 30; the maximum
        // of 60, 45 and 90 is 90. The start stays 60 from the first status, and the end is 85 from
        // the last.
        entity.updateFromBatteryStatus(Fixtures.batteryStatus(40, 60, 60, 40, Fixtures.lteCell))
        entity.updateFromBatteryStatus(Fixtures.batteryStatus(30, 45, 45, 30, null))
        // Saving in the middle checks that merging continues on a read-back entity and that the
        // second save updates the same row.
        val saved = saveAndRead(entity)
        saved.updateFromBatteryStatus(Fixtures.batteryStatus(50, 90, 90, 85, null))
        val read = saveAndRead(saved)

        assertEquals(listOf<Any?>(30, 90, 60, 85), listOf(read.minBattery, read.maxBattery, read.batteryStart, read.batteryEnd))
        // The times are sums over the three statuses, for example 300 of discharging time.
        assertEquals(listOf<Any?>(30L, 300L, 3L, 0L), listOf(read.chargingTime, read.dischargingTime, read.notChargingTime, read.fullTime))
        // The discharging cell comes from the first status; the later null cells do not clear it.
        assertEquals(LteCellIdentity(1234, 56), read.cellDischarging!!.getIdentity())
        assertEquals(41.4, read.cellDischarging!!.getUserLocation()!!.latitude, 0.0)
        assertNull(read.cellCharging)
        assertEquals(DataSimConnectionStatus(1, 2), read.dataSimConnection)
        assertEquals(Fixtures.date.millis, read.getTimestampDate().millis)
    }

    @Test
    fun appCellTrafficAddsToWhatTheSnapshotFilled() {
        // Starts from an LTE mobile snapshot with subscription 4, 300 bytes in, 40 out and
        // granularity 15; the snapshot fills the cell and network columns.
        val entity = AppCellTrafficEntity()(4, Fixtures.cellSnapshot(NetworkCoverage.LTE, NetworkType.MOBILE, null),
            Fixtures.date, Fixtures.appUsageEvent(1, 1), 300L, 40L, 15)
        // addTraffic sums bytes and duration: 300 + 20 + 1 = 321 in, 40 + 5 + 1 = 46 out, and the
        // duration grows by 1_001 to 61_001.
        entity.addTraffic(20L, 5L, 1_000L, Fixtures.wifi(9))
        // Wi-Fi with provider id 0 does not replace the provider fields already set from id 9.
        entity.addTraffic(1L, 1L, 1L, Fixtures.wifi(0))

        val read = saveAndRead(entity)
        assertEquals(listOf<Any?>(321L, 46L, 61_001L), listOf(read.bytesIn, read.bytesOut, read.duration))
        assertEquals(RadioType.LTE, read.getRadioType())
        assertEquals(LteCellIdentity(1234, 56), read.getCellIdentity())
        assertEquals(listOf<Any?>(9, "Fibra", "10.0.255.255"), listOf(read.idIpRange, read.getProviderIpRange(), read.getIpRangeEnd()))
        assertEquals(NetworkCoverage.LTE, read.getNetworkCoverage())
        assertEquals(NetworkType.MOBILE, read.getConnectionType())
        assertEquals(DataSimConnectionStatus(3, 2), read.getDataSimConnectionStatus())
        assertEquals(listOf<Any?>(77L, 4, "com.example.maps"), listOf(read.cellId, read.subscriptionId, read.appPackage))
    }

    @Test
    fun networkDevicesReadBackTheirUpdateOrTheUnknowns() {
        // An entity that was never updated reads back with an empty ip, the Unknown objects for
        // Wi-Fi and SIM status, null settings and location, and an empty device list.
        val empty = saveAndRead(NetworkDevicesEntity())
        assertEquals("", empty.ip)
        assertEquals(WifiData.WifiDataUnknown, empty.wifiData)
        assertEquals(DataSimConnectionStatus.DataSimConnectionStatusUnknown, empty.dataSimConnection)
        assertNull(empty.settings)
        assertNull(empty.location)
        assertEquals(emptyList<DeviceData>(), empty.devices)

        // update copies each field of the syncable info onto the entity.
        empty.update(object : NetworkDevicesSyncableInfo {
            override val ip = "192.0.2.10"
            override val dataSimConnection = DataSimConnectionStatus(1, 2)
            override val settings = SettingsData(airplaneMode = false, dataRoaming = true)
            override val location = Fixtures.location
            override val wifiData = Fixtures.wifi(9)
            override val devices = listOf(DeviceData("192.0.2.20", "aa:bb:cc:00:11:22"))
        })
        val read = saveAndRead(empty)
        assertEquals("192.0.2.10", read.ip)
        assertEquals(SettingsData(airplaneMode = false, dataRoaming = true), read.settings)
        // Longitude 2.1 and frequency 5180 come from the fixtures, showing that location and Wi-Fi
        // read back intact.
        assertEquals(2.1, read.location!!.longitude, 0.0)
        assertEquals(5180, read.wifiData.getFrequency())
        assertEquals(listOf<Any?>(DeviceData("192.0.2.20", "aa:bb:cc:00:11:22")), read.devices)
        assertEquals(DataSimConnectionStatus(1, 2), read.dataSimConnection)
    }

    @Test
    fun videoAndWebReadBackTheirTypeOrUnknown() {
        // Entities with no update read back as the Unknown types.
        assertEquals(VideoType.VideoTypeUnknown, saveAndRead(VideoEntity()).video)
        assertEquals(WebType.WebTypeUnknown, saveAndRead(WebEntity()).web)

        val video = VideoEntity().apply { update(object : VideoSyncableInfo { override fun getVideo() = VideoType("video/avc") }) }
        val web = WebEntity().apply { update(object : WebSyncableInfo { override fun getWeb() = WebType("https://example.com/") }) }
        // Uses queryForId with the id that create set, because the table already holds the empty
        // entity saved above and single would fail.
        assertEquals(VideoType("video/avc"), dao<VideoEntity>().run { create(video); queryForId(video.id) }.video)
        assertEquals(WebType("https://example.com/"), dao<WebEntity>().run { create(web); queryForId(web.id) }.web)
    }

    @Test
    fun accountInfoKeepsCredentialsAccountAndExtra() {
        // The invoke operator sets the creation date, which reads back as 5_000.
        val account = AccountInfo()(WeplanDate(5_000))
        account.applyCredentials(object : AccountCredentials {
            override val username = "client"
            override val password = "secret"
        })
        // One object serves as both account and subscription, and lists itself as the only active
        // subscription.
        account.applySdkAccount(object : SdkAccount, SdkSubscription {
            override val weplanAccountId = 12
            override val relationLinePlanId = 34
            override fun getRelationWeplanDeviceId() = 56
            override fun isOptIn() = false
            override fun getActiveSdkSubscriptionList() = listOf(this)
        })
        val read = saveAndRead(account)
        assertEquals(listOf<Any?>("client", "secret", 12, 34, 56, false, 5_000L), listOf(read.username, read.password, read.weplanAccountId,
            read.relationLinePlanId, read.getRelationWeplanDeviceId(), read.isOptIn(), read.getCreationDate().millis))

        // Applying the extra data replaces the account id, line plan, device id and opt-in.
        read.applyAccountExtra(object : AccountExtra {
            override val weplanAccountId = 0
            override val relationLinePlanId = 1
            override fun getRelationWeplanDeviceId() = 2
            override fun isOptIn() = true
            override fun getCreationDate() = WeplanDate(0)
        })
        val extra = saveAndRead(read)
        assertEquals(listOf<Any?>(0, 1, 2, true), listOf(extra.weplanAccountId, extra.relationLinePlanId, extra.getRelationWeplanDeviceId(), extra.isOptIn()))
        // With account id 0, the account is not valid.
        assertFalse(extra.isValid())
    }

    @Test
    fun simKeepsItsCopyAndThenItsCoverage() {
        // The invoke operator copies every SimInfo field, including the 4G network and 3G cell
        // coverage.
        val sim = SdkSim()(object : SimInfo {
            override val weplanAccountId = 12
            override val relationLinePlanId = 34
            override fun getRelationWeplanDeviceId() = 56
            override fun isOptIn() = true
            override fun getCreationDate() = WeplanDate(9_000)
            override fun getMcc() = 214
            override fun getMnc() = 7
            override fun getCountryIso() = "es"
            override fun getCarrierName() = "Carrier"
            override fun getDisplayName() = "Work"
            override fun getIccId() = "8934"
            override fun getSubscriptionId() = 3
            override fun getNetworkCoverage() = CoverageLevel.COVERAGE_4G
            override fun getCellCoverage() = CoverageLevel.COVERAGE_3G
        })
        // The later coverage replaces both copied levels, so 5G and LIMITED read back.
        sim.applySubscriptionCoverage(object : SubscriptionCoverage {
            override fun getNetworkCoverage() = CoverageLevel.COVERAGE_5G
            override fun getCellCoverage() = CoverageLevel.COVERAGE_LIMITED
        })

        val read = saveAndRead(sim)
        assertEquals(listOf<Any?>(12, 34, 56, 9_000L, 214, 7, "es", "Carrier", "Work", "8934", 3), listOf(read.weplanAccountId,
            read.relationLinePlanId, read.getRelationWeplanDeviceId(), read.getCreationDate().millis, read.getMcc(), read.getMnc(),
            read.getCountryIso(), read.getCarrierName(), read.getDisplayName(), read.getIccId(), read.getSubscriptionId()))
        assertEquals(CoverageLevel.COVERAGE_5G, read.getNetworkCoverage())
        assertEquals(CoverageLevel.COVERAGE_LIMITED, read.getCellCoverage())
    }

    @Test
    fun userInfoIsKeptUnsynced() {
        // A new user info entity is stored as not synced.
        val read = saveAndRead(UserInfoEntity()(object : UserInfoSource {
            override fun getGender() = Gender.FEMALE
            override fun getAgeRange() = AgeRange.FROM_25_TO_34
            override fun getBirthday() = 19_900_101
        }))
        assertEquals(listOf<Any?>(Gender.FEMALE, AgeRange.FROM_25_TO_34, 19_900_101, false),
            listOf(read.getGender(), read.getAgeRange(), read.getBirthday(), read.isSynced()))
    }

    @Test
    fun temporalIdAndAccessTokenAreReadBack() {
        // The setters for the id string, the id number and the creation time map to getUuid, getId
        // and getCreationDate.
        val temporalId = saveAndRead(TemporalIdEntity().apply {
            setUlid("01HZX3")
            setIdRlp(8)
            setCreationTimestamp(4_000)
        })
        assertEquals(listOf<Any?>("01HZX3", 8, 4_000L), listOf(temporalId.getUuid(), temporalId.getId(), temporalId.getCreationDate().millis))

        // The token is built from a saved account; it starts with expire time 0 and no refresh
        // token.
        val account = saveAndRead(AccountInfo()(WeplanDate(5_000)))
        val token = saveAndRead(AccessToken()(account))
        assertEquals(0L, token.getExpireTime().millis)
        assertNull(token.refreshToken)
    }
}
