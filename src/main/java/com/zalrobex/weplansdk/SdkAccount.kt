package com.zalrobex.weplansdk

/**
 * The account that the server gives the SDK when it registers.
 */
interface SdkAccount {
    val weplanAccountId: Int
    fun isOptIn(): Boolean
    /**
     * Only the active subscriptions, each tying a line plan to a device.
     */
    fun getActiveSdkSubscriptionList(): List<SdkSubscription>
}
