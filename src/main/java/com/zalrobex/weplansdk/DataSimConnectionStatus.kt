/*
 * Pairs the data SIM's subscription id with its data state and round-trips the pair as JSON.
 */
package com.zalrobex.weplansdk

import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/**
 * The SIM that carries data and TelephonyManager's data state on it.
 */
data class DataSimConnectionStatus(val subscriptionId: Int, val dataState: Int) {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        // Stands for no known SIM: Android's invalid subscription id together with an unknown data
        // state.
        val DataSimConnectionStatusUnknown =
            DataSimConnectionStatus(SubscriptionManager.INVALID_SUBSCRIPTION_ID, TelephonyManager.DATA_UNKNOWN)

        // Returns null when Gson cannot parse the text.
        fun fromJsonString(json: String): DataSimConnectionStatus? =
            GsonFactoryHelper.fromJsonString(json, DataSimConnectionStatus::class.java)
    }
}
