/*
 * Lets NetworkDevices serve as the syncable info under a second name.
 */
package com.zalrobex.weplansdk

typealias NetworkDevicesSyncableInfo = NetworkDevices
