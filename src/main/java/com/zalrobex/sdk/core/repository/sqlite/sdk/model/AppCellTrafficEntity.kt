/*
 * ORMLite row recording one app's traffic on one cell: bytes in and out plus duration, together
 * with cell, network, coverage, time and Wi-Fi provider details. A row is filled by one of two
 * invoke forms, both returning the same instance. One copies any AppCellTraffic. The other builds
 * from a cell snapshot, an app usage event, byte counts and a granularity. addTraffic then
 * accumulates further traffic into an existing row. Enum-like values are stored as ints or JSON
 * strings and rebuilt into their types by the getters on each read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppCellTraffic
import com.zalrobex.weplansdk.AppUsageEvent
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.NetworkCoverage
import com.zalrobex.weplansdk.NetworkType
import com.zalrobex.weplansdk.RadioType
import com.zalrobex.weplansdk.WifiProvider
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "app_cell_traffic")
class AppCellTrafficEntity: AppCellTraffic, (AppCellTraffic) -> AppCellTrafficEntity, (Int, CellSnapshot, WeplanDate, AppUsageEvent, Long, Long, Int) -> AppCellTrafficEntity {

    /**
     * Assigned by the database; stays 0 until the row is inserted or loaded.
     */
    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true,)
    var id: Int = 0
        private set

    /**
     * The three provider strings are set to an empty string when a snapshot has no provider info,
     * and the getters also turn a stored null into an empty string.
     */
    @DatabaseField(columnName = "provider_range_start")
    private var providerRangeStart: String? = null

    @DatabaseField(columnName = "provider_range_end")
    private var providerRangeEnd: String? = null

    @DatabaseField(columnName = "provider_ip_range")
    private var providerIpRange: String? = null

    /**
     * Provider id, 0 when the snapshot carries no Wi-Fi provider info.
     */
    @DatabaseField(columnName = "id_ip_range")
    override var idIpRange: Int = 0
        private set

    // App
    @DatabaseField(columnName = "app_uid")
    override var appUid: Int = 0
        private set

    @DatabaseField(columnName = "app_package")
    override var appPackage: String? = null
        private set

    @DatabaseField(columnName = "app_name")
    override var appName: String? = null
        private set

    // Cell
    @DatabaseField(columnName = "subscription_id")
    override var subscriptionId: Int = 0
        private set

    @DatabaseField(columnName = "cell_id")
    override var cellId: Long = 0
        private set

    @DatabaseField(columnName = "cell_identity")
    private var cellIdentity: String? = null

    /**
     * Holds RadioType.value; read back only through cellRadioType.
     */
    @DatabaseField(columnName = "cell_type")
    private var cellType: Int = 0

    /**
     * NetworkType value; when it equals WIFI, invoke(AppCellTraffic) also copies the provider
     * range strings.
     */
    @DatabaseField(columnName = "connection_type")
    private var connectionType: Int = 0

    /**
     * Together with coverageType this is handed to NetworkCoverage.from, written as the coverage's
     * value and its inner coverage's value respectively.
     */
    @DatabaseField(columnName = "network_type")
    private var networkType: Int = 0

    @DatabaseField(columnName = "coverage_type")
    private var coverageType: Int = 0

    @DatabaseField(columnName = "duration")
    override var duration: Long = 0
        private set

    @DatabaseField(columnName = "granularity")
    override var granularity: Int = 0
        private set

    // Data
    @DatabaseField(columnName = "bytes_in")
    override var bytesIn: Long = 0
        private set

    @DatabaseField(columnName = "bytes_out")
    override var bytesOut: Long = 0
        private set

    /**
     * Epoch milliseconds, paired with timeZone by getDatetime.
     */
    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0

    @DatabaseField(columnName = "timezone")
    private var timeZone: String? = null

    /**
     * JSON string of the status; a null column reads back as DataSimConnectionStatusUnknown.
     */
    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null

    // Radio type resolved once from the stored cell type
    private val cellRadioType: RadioType by lazy {
        // The first read fixes the value for the entity's lifetime, so getRadioType and
        // getCellIdentity should only be called once cellType is set.
        RadioType.from(cellType)
    }

    /**
     * Defaults on every new entity; neither invoke form nor addTraffic changes them, so rows built
     * here carry these values while loaded rows keep what the column holds.
     */
    @DatabaseField(columnName = "sdk_version")
    override var sdkVersion: Int = 317
        private set

    @DatabaseField(columnName = "sdk_version_name")
    override var sdkVersionName: String = "2.25.1"
        private set

    override fun isValid(): Boolean {
        return AppCellTraffic.isValid(this)
    }

    override fun getDate(): WeplanDate {
        return AppCellTraffic.getDate(this)
    }

    override fun getDataSimConnectionStatus(): DataSimConnectionStatus {
        // A missing status falls back to Unknown instead of failing.
        return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.DataSimConnectionStatusUnknown
    }

    override fun getIpRangeEnd(): String = providerRangeEnd ?: ""

    override fun getIpRangeStart(): String = providerRangeStart ?: ""

    override fun getProviderIpRange(): String = providerIpRange ?: ""

    override fun getNetworkCoverage(): NetworkCoverage {
        return NetworkCoverage.from(networkType, coverageType)
    }

    override fun getConnectionType(): NetworkType {
        return NetworkType.from(connectionType)
    }

    override fun getRadioType(): RadioType {
        return cellRadioType
    }

    override fun getCellIdentity(): CellIdentity? {
        // Parses the stored JSON with the cached radio type; null when no identity was written at
        // fill time.
        return CellIdentity.from(cellRadioType, cellIdentity)
    }

    override fun getDatetime(): WeplanDate {
        // Rebuilt from the stored millis and zone, so the original time zone survives storage.
        return WeplanDate(timestamp, timeZone)
    }

    /**
     * Overwrites every stored field except id and the two version fields, so a reused entity keeps
     * nothing from before. Without provider info the provider id becomes 0 and its strings become
     * empty. Bytes and duration replace rather than add.
     */
    private fun fillFromSnapshot(subscriptionId: Int,
                                 cellSnapshot: CellSnapshot,
                                 datetime: WeplanDate,
                                 appUsage: AppUsageEvent,
                                 bytesIn: Long,
                                 bytesOut: Long,
                                 granularity: Int): AppCellTrafficEntity {
        this.subscriptionId = subscriptionId
        this.appUid = appUsage.getAppUid()
        this.appPackage = appUsage.getAppPackage()
        this.appName = appUsage.getAppName()
        this.cellId = cellSnapshot.cell.getCellId()
        this.cellType = cellSnapshot.cell.getRadioType().value
        this.cellIdentity = cellSnapshot.cell.getIdentity()?.toJsonString()
        this.idIpRange = cellSnapshot.wifiProviderInfo?.wifiProviderId ?: 0
        this.providerIpRange = cellSnapshot.wifiProviderInfo?.wifiProviderName ?: ""
        this.providerRangeStart = cellSnapshot.wifiProviderInfo?.ipRangeStart ?: ""
        this.providerRangeEnd = cellSnapshot.wifiProviderInfo?.ipRangeEnd ?: ""
        this.bytesIn = bytesIn
        this.bytesOut = bytesOut
        this.networkType = cellSnapshot.networkCoverage.value
        this.coverageType = cellSnapshot.networkCoverage.coverage.value
        this.connectionType = cellSnapshot.connection.value
        this.duration = cellSnapshot.duration
        this.granularity = granularity
        this.timestamp = datetime.millis
        this.timeZone = datetime.getTimezone()
        this.dataSimConnectionStatus = cellSnapshot.dataSimConnectionStatus.toJsonString()
        return this
    }

    /**
     * Copies every field but the provider range strings, which are taken only for Wi-Fi
     * connections. For any other connection they keep their previous value: null on a fresh
     * entity, read back as an empty string. idIpRange is copied regardless.
     */
    override fun invoke(appCellTraffic: AppCellTraffic): AppCellTrafficEntity {
        this.subscriptionId = appCellTraffic.subscriptionId
        this.appUid = appCellTraffic.appUid
        this.appPackage = appCellTraffic.appPackage
        this.appName = appCellTraffic.appName
        this.cellId = appCellTraffic.cellId
        this.cellType = appCellTraffic.getRadioType().value
        this.cellIdentity = appCellTraffic.getCellIdentity()?.toJsonString()
        this.idIpRange = appCellTraffic.idIpRange
        this.bytesIn = appCellTraffic.bytesIn
        this.bytesOut = appCellTraffic.bytesOut
        this.networkType = appCellTraffic.getNetworkCoverage().value
        this.coverageType = appCellTraffic.getNetworkCoverage().coverage.value
        this.connectionType = appCellTraffic.getConnectionType().value
        this.duration = appCellTraffic.duration
        this.granularity = appCellTraffic.granularity
        this.timestamp = appCellTraffic.getDatetime().millis
        this.timeZone = appCellTraffic.getDatetime().getTimezone()
        this.dataSimConnectionStatus = appCellTraffic.getDataSimConnectionStatus().toJsonString()
        // Tests the connectionType copied just above, so this check must stay after that
        // assignment.
        if (connectionType == NetworkType.WIFI.value) {
            this.providerIpRange = appCellTraffic.getProviderIpRange()
            this.providerRangeStart = appCellTraffic.getIpRangeStart()
            this.providerRangeEnd = appCellTraffic.getIpRangeEnd()
        }
        return this
    }

    /**
     * Adds to the existing counters: bytesIn 1000 plus 500 gives 1500, and duration sums the same
     * way. Provider fields are replaced only when a provider is given and reports info; otherwise
     * the earlier provider stays. Time, granularity and cell fields are left unchanged.
     */
    fun addTraffic(bytesIn: Long, bytesOut: Long, duration: Long, wifiProvider: WifiProvider?) {
        this.bytesIn += bytesIn
        this.bytesOut += bytesOut
        this.duration += duration
        if (wifiProvider?.hasWifiProviderInfo() == true) {
            this.idIpRange = wifiProvider.wifiProviderId
            this.providerIpRange = wifiProvider.wifiProviderName
            this.providerRangeStart = wifiProvider.ipRangeStart
            this.providerRangeEnd = wifiProvider.ipRangeEnd
        }
    }

    /**
     * Delegates to fillFromSnapshot, which does all the field assignments.
     */
    override fun invoke(subscriptionId: Int, cellSnapshot: CellSnapshot, datetime: WeplanDate, appUsage: AppUsageEvent, bytesIn: Long, bytesOut: Long, granularity: Int): AppCellTrafficEntity {
        return this.fillFromSnapshot(subscriptionId, cellSnapshot, datetime, appUsage, bytesIn, bytesOut, granularity)
    }

}
