/*
 * Exposes the device's maker, its model and its OS version number.
 */
package com.zalrobex.weplansdk

interface DeviceInfo {
    val manufacturer: String
    val model: String
    val osVersion: Int
}
