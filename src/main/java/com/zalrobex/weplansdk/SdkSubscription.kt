/*
 * Links a subscription to a line plan id and to a device id.
 */
package com.zalrobex.weplansdk

interface SdkSubscription {
    val relationLinePlanId: Int
    fun getRelationWeplanDeviceId(): Int
}
