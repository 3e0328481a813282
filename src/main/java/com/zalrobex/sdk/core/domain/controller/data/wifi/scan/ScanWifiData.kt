/*
 * Gives the Wi-Fi scan controller its own name for WifiScan.
 */
package com.zalrobex.sdk.core.domain.controller.data.wifi.scan

import com.zalrobex.weplansdk.WifiScan

typealias ScanWifiData = WifiScan
