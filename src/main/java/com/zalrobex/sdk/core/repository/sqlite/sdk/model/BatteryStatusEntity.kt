/*
 * Keeps one ORMLite row of battery statistics for a subscription and time slot in battery_status.
 * updateFromBatteryStatus folds readings in: the minimum and maximum levels narrow, the four state
 * durations add up, the end level follows the latest reading, and the start level is taken once.
 * updateSubscription, or the untyped invoke that forwards to it, stamps subscription, granularity,
 * timestamp and a formatted date. Cell data and data-SIM status are stored as JSON text and parsed
 * back on each read.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.BatteryStatusSnapshot
import com.zalrobex.weplansdk.BatteryStatusSyncable
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import kotlin.math.max
import kotlin.math.min

@DatabaseTable(tableName = "battery_status")
class BatteryStatusEntity : BatteryStatusSnapshot, BatteryStatusSyncable.BatteryStatusSyncableListener, (Any?, Any?, Any?) -> Any? {

    @DatabaseField(columnName = "_id", allowGeneratedIdInsert = true, generatedId = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0L
    @DatabaseField(columnName = "timezone")
    private var timeZone: String? = null

    /**
     * Formatted local date kept beside the epoch timestamp and written only by updateSubscription;
     * its text comes from WeplanDateUtils.formatDateTime.
     */
    @DatabaseField(columnName = "date")
    private var date: String? = null

    @DatabaseField(columnName = "granularity")
    override var granularity: Int = 0
        private set

    @DatabaseField(columnName = "subscription_id")
    override var subscriptionId: Int = 0
        private set

    /**
     * Starts at 100, and maxBattery at 0, so the first update's readings replace them. A first
     * reading of min 40 and max 85 gives min(100, 40) = 40 and max(0, 85) = 85.
     */
    @DatabaseField(columnName = "min_battery")
    override var minBattery: Int = 100
        private set

    @DatabaseField(columnName = "max_battery")
    override var maxBattery: Int = 0
        private set

    @DatabaseField(columnName = "discharging_time")
    override var dischargingTime: Long = 0L
        private set

    /**
     * True until ORMLite assigns a generated key on insert; rows loaded from the table are not
     * new.
     */
    private fun isNew(): Boolean = id == 0

    /**
     * Not stored: set by the first update, so later ones keep the start level of an unsaved row.
     */
    private var batteryStartSet = false

    /**
     * Rebuilt from timestamp and timeZone on each call; before updateSubscription these are 0 and
     * null.
     */
    override fun getTimestampDate(): WeplanDate {
        return WeplanDate(timestamp, timeZone)
    }

    /**
     * Each cell getter passes its column through CellData.fromJsonString on every read, even when
     * the column is null.
     */
    @DatabaseField(columnName = "cell_full")
    private var cellFullValue: String? = null
    override val cellFull: CellData?
        get() = CellData.fromJsonString(cellFullValue)

    @DatabaseField(columnName = "battery_start")
    override var batteryStart: Int = 0
        private set

    @DatabaseField(columnName = "full_time")
    override var fullTime: Long = 0L
        private set

    @DatabaseField(columnName = "not_charging_time")
    override var notChargingTime: Long = 0L
        private set

    @DatabaseField(columnName = "battery_end")
    override var batteryEnd: Int = 0
        private set

    @DatabaseField(columnName = "charging_time")
    override var chargingTime: Long = 0L
        private set

    @DatabaseField(columnName = "cell_charging")
    private var cellChargingValue: String? = null
    override val cellCharging: CellData?
        get() = CellData.fromJsonString(cellChargingValue)

    @DatabaseField(columnName = "cell_not_charging")
    private var cellNotChargingValue: String? = null
    override val cellNotCharging: CellData?
        get() = CellData.fromJsonString(cellNotChargingValue)

    @DatabaseField(columnName = "cell_discharging")
    private var cellDischargingValue: String? = null
    override val cellDischarging: CellData?
        get() = CellData.fromJsonString(cellDischargingValue)

    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null
    override val dataSimConnection: DataSimConnectionStatus
        get() {
            return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.DataSimConnectionStatusUnknown
        }

    @DatabaseField(columnName = "sdk_version")
    override var sdkVersion: Int = 317
        private set
    @DatabaseField(columnName = "sdk_version_name")
    override var sdkVersionName: String = "2.25.1"
        private set

    /**
     * Durations accumulate, so two readings of 60 and 30 charging time give chargingTime 90, while
     * batteryEnd is overwritten and ends at the last reading's value. batteryStart is written only
     * for an unsaved row and only once, so a row loaded back from the table keeps its stored
     * start.
     */
    override fun updateFromBatteryStatus(batteryStatus: BatteryStatus) {
        this.minBattery = min(this.minBattery, batteryStatus.getMinBattery())
        this.maxBattery = max(this.maxBattery, batteryStatus.getMaxBattery())
        this.chargingTime += batteryStatus.getChargingTime()
        this.fullTime += batteryStatus.getFullTime()
        this.dischargingTime += batteryStatus.getDischargingTime()
        this.notChargingTime += batteryStatus.getNotChargingTime()
        this.batteryEnd = batteryStatus.getBatteryEnd()
        if (isNew() && !batteryStartSet) {
            this.batteryStart = batteryStatus.getBatteryStart()
            batteryStartSet = true
        }
        // Cell columns are replaced only by non-null values, so a reading without a cell leaves
        // the previous value in place.
        batteryStatus.getCellCharging()?.let {
            this.cellChargingValue = it.toJsonString()
        }
        batteryStatus.getCellFull()?.let {
            this.cellFullValue = it.toJsonString()
        }
        batteryStatus.getCellDischarging()?.let {
            this.cellDischargingValue = it.toJsonString()
        }
        batteryStatus.getCellNotCharging()?.let {
            this.cellNotChargingValue = it.toJsonString()
        }
        this.dataSimConnectionStatus = batteryStatus.getDataSimConnection().toJsonString()
    }

    /**
     * Stamps the row in place and returns this; the date column is formatted from the local date
     * of the given WeplanDate.
     */
    fun updateSubscription(date: WeplanDate, subscriptionId: Int, granularity: Int): BatteryStatusEntity {
        this.subscriptionId = subscriptionId
        this.granularity = granularity
        this.timestamp = date.millis
        this.timeZone = date.getTimezone()
        this.date = WeplanDateUtils.formatDateTime(date.toLocalDate())

        return this
    }

    /**
     * Untyped function-type entry: it expects a WeplanDate, a Number and a Number in that order,
     * or the casts throw. Unlike the app-usage entity, the date comes first here.
     */
    override fun invoke(date: Any?, subscriptionId: Any?, granularity: Any?): Any? {
        return updateSubscription(date as WeplanDate, (subscriptionId as Number).toInt(), (granularity as Number).toInt())
    }

    object Field

}
