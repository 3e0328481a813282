package com.zalrobex.weplansdk

interface AppHostInfo {
    val appVersion: String
    val packageName: String
    val targetSdk: Int
    /**
     * Permission names the host app has been granted.
     */
    val grantedPermissions: List<String>
    val debug: Boolean
}
