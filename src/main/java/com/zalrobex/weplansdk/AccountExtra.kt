package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * The account's ids on the server and its opt-in.
 */
interface AccountExtra : WeplanAccountValidity {
    /**
     * 0 or less until the server has given an id; see isValid.
     */
    val weplanAccountId: Int
    val relationLinePlanId: Int
    fun getRelationWeplanDeviceId(): Int
    fun isOptIn(): Boolean
    fun getCreationDate(): WeplanDate

    /**
     * Uses the companion's rule, so the check is the same with or without an instance.
     */
    override fun isValid(): Boolean = isValid(this)

    companion object {
        /**
         * Valid once the server has given the account an id.
         */
        fun isValid(accountExtra: AccountExtra): Boolean = accountExtra.weplanAccountId > 0
    }
}
