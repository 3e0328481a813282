package com.zalrobex.weplansdk

/**
 * One KPI's data as it is sent, with the state of the SDK, the sync, the network, the host app
 * and the device.
 */
interface SyncEvent<DATA : SyncData> : ClientInfo, SyncInfo, NetworkInfo, AppHostInfo, DeviceInfo {
    /**
     * The KPI's own data; the inherited fields describe its context.
     */
    val data: DATA
}
