/*
 * Exposes the SDK version number and name that a record carries.
 */
package com.zalrobex.weplansdk

interface ClientInfo {
    val sdkVersion: Int
    val sdkVersionName: String
}
