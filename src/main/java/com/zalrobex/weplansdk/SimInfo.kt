package com.zalrobex.weplansdk

/**
 * A SIM as SubscriptionManager describes it, with the account it belongs to.
 */
interface SimInfo : AccountExtra, SubscriptionCoverage {
    /**
     * Mobile country and network codes are stored as numbers, so leading zeros are lost.
     */
    fun getMcc(): Int
    fun getMnc(): Int
    fun getCountryIso(): String
    fun getCarrierName(): String
    fun getDisplayName(): String
    fun getIccId(): String
    fun getSubscriptionId(): Int
}
