/*
 * Holds one account_info row for ORMLite and serves it as credentials, account extras and validity
 * data. Values arrive in three ways: the invoke overloads set the creation date (the deprecated
 * one also sets username and password), applyCredentials copies the login pair, and
 * applySdkAccount or applyAccountExtra copy the account and relation ids and the opt-in flag. Each
 * mutator changes this same instance, so callers combine them before persisting.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountCredentials
import com.zalrobex.weplansdk.AccountExtra
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.WeplanAccountValidity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
internal class AccountInfo : AccountCredentials, AccountExtra, WeplanAccountValidity,
    (String, String, WeplanDate) -> AccountInfo,
    (WeplanDate) -> AccountInfo {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "username")
    override var username: String? = null
        private set

    @DatabaseField(columnName = "password")
    override var password: String? = null
        private set

    @DatabaseField(columnName = "creation_timestamp")
    private var creationTimestamp: Long = 0

    @DatabaseField(columnName = "id_weplan_account")
    override var weplanAccountId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_line_plan")
    override var relationLinePlanId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_weplan_device")
    private var relationWeplanDevice: Int = 0

    /**
     * Defaults to true, so a row built without applySdkAccount or applyAccountExtra reports opted
     * in.
     */
    @DatabaseField(columnName = "opt_in")
    private var optIn: Boolean = true

    override fun getCreationDate(): WeplanDate = WeplanDate(creationTimestamp)
    override fun getRelationWeplanDeviceId(): Int = relationWeplanDevice
    override fun isOptIn(): Boolean = optIn

    /**
     * Stores only the millisecond value; getCreationDate builds a new WeplanDate from it on every
     * call.
     */
    override fun invoke(date: WeplanDate): AccountInfo = apply { this.creationTimestamp = date.millis }

    @Deprecated(message = "Do not use. Only remains for database migration retrocompatibility")
    override fun invoke(username: String, password: String, creationDate: WeplanDate): AccountInfo {
        this.username = username
        this.password = password
        this.creationTimestamp = creationDate.millis
        return this
    }

    fun applySdkAccount(sdkAccount: SdkAccount) {
        this.optIn = sdkAccount.isOptIn()
        this.weplanAccountId = sdkAccount.weplanAccountId
        // Only the first active subscription is used; with an empty list the line plan and device
        // relation ids keep whatever values they had, for example 0 on a fresh instance.
        sdkAccount.getActiveSdkSubscriptionList().firstOrNull()?.let { activeSdkSubscription ->
            this.relationLinePlanId = activeSdkSubscription.relationLinePlanId
            this.relationWeplanDevice = activeSdkSubscription.getRelationWeplanDeviceId()
        }
    }

    fun applyCredentials(accountInfo: AccountCredentials) {
        username = accountInfo.username
        password = accountInfo.password
    }

    /**
     * Unlike applySdkAccount, this overwrites all four fields unconditionally.
     */
    fun applyAccountExtra(accountExtra: AccountExtra) {
        weplanAccountId = accountExtra.weplanAccountId
        relationLinePlanId = accountExtra.relationLinePlanId
        relationWeplanDevice = accountExtra.getRelationWeplanDeviceId()
        optIn = accountExtra.isOptIn()
    }
}
