/*
 * Persists a network-devices scan in the ORMLite table network_devices. update serializes a
 * NetworkDevicesSyncableInfo into text columns, and the getters parse them back on each read.
 * Every column is overwritten on each update, so a missing location or settings in the input
 * clears the stored value.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.DeviceData
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.NetworkDevices
import com.zalrobex.weplansdk.NetworkDevicesSyncableInfo
import com.zalrobex.weplansdk.SettingsData
import com.zalrobex.weplansdk.DataSimConnectionStatus
import com.zalrobex.weplansdk.SyncableEntity
import com.zalrobex.weplansdk.WifiData
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "network_devices")
class NetworkDevicesEntity : SyncableEntity<NetworkDevicesSyncableInfo>(), NetworkDevices {

    /**
     * A null ip column reads back as an empty string.
     */
    @DatabaseField(columnName = "ip")
    private var ipValue: String? = null;
    override val ip: String
        get() {
            return ipValue.orEmpty()
        }

    @DatabaseField(columnName = "data_sim_connection_status")
    private var dataSimConnectionStatus: String? = null
    override val dataSimConnection: DataSimConnectionStatus
        get() {
            return dataSimConnectionStatus?.let { DataSimConnectionStatus.fromJsonString(it) } ?: DataSimConnectionStatus.DataSimConnectionStatusUnknown
        }

    /**
     * Settings are parsed only when the column is non-null and read as null otherwise; location
     * instead passes a possibly null string straight to LocationData.fromJsonString.
     */
    @DatabaseField(columnName = "settings")
    private var settingsValue: String? = null
    override val settings: SettingsData?
        get() {
            return settingsValue?.let { SettingsData.fromJsonString(it) }
        }

    @DatabaseField(columnName = "location")
    private var locationValue: String? = null
    override val location: LocationData?
        get() {
            return LocationData.fromJsonString(locationValue)
        }

    /**
     * Falls back to WifiDataUnknown when parsing yields null, so this getter never returns null.
     */
    @DatabaseField(columnName = "wifi")
    private var wifiDataValue: String? = null
    override val wifiData: WifiData
        get() {
            return WifiData.fromJsonString(wifiDataValue) ?: WifiData.WifiDataUnknown
        }

    /**
     * The device list is stored as a single JSON text written by DeviceData.listToJson and read
     * back with listFromJson.
     */
    @DatabaseField(columnName = "devices")
    private var devicesValue: String? = null
    override val devices: List<DeviceData>
        get() {
            return DeviceData.listFromJson(devicesValue)
        }

    override fun update(syncableInfo: NetworkDevicesSyncableInfo) {
        this.ipValue = syncableInfo.ip
        this.wifiDataValue = syncableInfo.wifiData.toJsonString()
        this.locationValue = syncableInfo.location?.toJsonString()
        this.devicesValue = DeviceData.listToJson(syncableInfo.devices)
        this.settingsValue = syncableInfo.settings?.toJsonString()
        this.dataSimConnectionStatus = syncableInfo.dataSimConnection.toJsonString()
    }

}
