/*
 * Builds fixed test data for the SDK's data interfaces as anonymous objects sharing one date and
 * one location. Parameters cover only what tests vary: radio type, identity and signal for a cell;
 * provider id for Wi-Fi; coverage, connection and Wi-Fi for a snapshot; bytes and launches for app
 * usage; battery levels and the discharging cell for battery status. Everything else is fixed, and
 * derived values follow from the arguments, so expected numbers can be worked out by hand.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * Values that several tests build their items from.
 */
object Fixtures {

    /**
     * Epoch milliseconds in the UTC zone. Every dated fixture returns this same instance.
     */
    val date = WeplanDate(1_700_000_000_000, "UTC")

    val location = object : LocationData {
        override val latitude = 41.4
        override val longitude = 2.1
    }

    /**
     * Cell id 77, the date and the location are the same for every cell built here.
     */
    fun cell(radioType: RadioType, identity: CellIdentity?, signal: SignalStrength?): CellData = object : CellData {
        override fun getDate() = date
        override fun getCellId() = 77L
        override fun getRadioType() = radioType
        override fun getIdentity() = identity
        override fun getSignalStrength() = signal
        override fun getUserLocation(): LocationData = location
        // Returned whatever radio type is passed, so even lteCell reports a secondary NR signal.
        override fun getSecondarySignalStrength(): SignalStrength = NrSignalStrength(-95, -11)
    }

    val lteCell = cell(RadioType.LTE, LteCellIdentity(1234, 56), LteSignalStrength(-101, -9))

    fun wifi(providerId: Int): WifiData = object : WifiData {
        override val wifiProviderId = providerId
        override val wifiProviderName = "Fibra"
        override val ipRangeStart = "10.0.0.0"
        override val ipRangeEnd = "10.0.255.255"
        override fun getRssi(): Int? = -60
        override fun getFrequency(): Int? = 5180
    }

    fun cellSnapshot(coverage: NetworkCoverage, connection: NetworkType, wifi: WifiProvider?): CellSnapshot = object : CellSnapshot {
        // Always lteCell, whatever the arguments.
        override val cell = lteCell
        override val networkCoverage = coverage
        override val connection = connection
        override val wifiProviderInfo = wifi
        override val duration = 60_000L
        override val dataSimConnectionStatus = DataSimConnectionStatus(3, 2)
    }

    fun appUsageEvent(bytes: Long, launches: Int, usageStats: Boolean = true): AppUsageEvent = object : AppUsageEvent {
        override fun getAppUid() = 10_123
        override fun getAppName() = "Maps"
        override fun getAppPackage() = "com.example.maps"
        override fun hasUsageStats() = usageStats
        // Traffic derives from bytes. For 100: Wi-Fi in 1000 and out 100, mobile in 200 and out
        // 50. Integer division rounds mobile out down, so 5 gives 2.
        override fun getBytesInWifi() = bytes * 10
        override fun getBytesOutWifi() = bytes
        override fun getBytesInMobile() = bytes * 2
        override fun getBytesOutMobile() = bytes / 2
        override fun getTimeUsage() = 1_000L
        override fun getLaunches() = launches
    }

    fun batteryStatus(min: Int, max: Int, start: Int, end: Int, cellDischarging: CellData?): BatteryStatus = object : BatteryStatus {
        override fun getDate() = date
        override fun getMinBattery() = min
        override fun getMaxBattery() = max
        override fun getBatteryStart() = start
        override fun getBatteryEnd() = end
        override fun getChargingTime() = 10L
        override fun getFullTime() = 0L
        override fun getDischargingTime() = 100L
        override fun getNotChargingTime() = 1L
        override fun getGranularity() = 60
        // Only the discharging state carries a cell; charging, full and not-charging give null.
        override fun getCellCharging(): CellData? = null
        override fun getCellFull(): CellData? = null
        override fun getCellDischarging(): CellData? = cellDischarging
        override fun getCellNotCharging(): CellData? = null
        override fun getDataSimConnection() = DataSimConnectionStatus(1, 2)
    }
}
