/*
 * ORMLite mapping for stored account credentials and the account data assigned to them. Both
 * invoke forms set the creation timestamp, alone or together with username and password, and
 * return the same instance so calls can chain. applyAccountExtra copies account id, line-plan
 * relation, device relation and opt-in from any other AccountExtra. Validity is decided by
 * AccountExtra.isValid applied to this object.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountCredentials
import com.zalrobex.weplansdk.AccountExtra
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
@Deprecated("Mot used anymore")
class AccountInfoEntity: AccountCredentials, AccountExtra, (String, String, WeplanDate) -> AccountInfoEntity, (WeplanDate) -> AccountInfoEntity {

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
    private var relationWeplanDeviceId: Int = 0

    @DatabaseField(columnName = "opt_in")
    private var isOptIn: Boolean = true

    /**
     * Changes only the creation time, leaving credentials and ids as they were.
     */
    override fun invoke(date: WeplanDate): AccountInfoEntity {
        this.creationTimestamp = date.millis
        return this
    }

    /**
     * Overwrites credentials and creation time but not the ids or opt-in, which applyAccountExtra
     * sets.
     */
    override fun invoke(username: String, password: String, creationDate: WeplanDate): AccountInfoEntity {
        this.username = username
        this.password = password
        this.creationTimestamp = creationDate.millis
        return this
    }

    override fun getCreationDate(): WeplanDate = WeplanDate(creationTimestamp)
    override fun getRelationWeplanDeviceId(): Int = relationWeplanDeviceId
    override fun isOptIn(): Boolean = isOptIn

    override fun isValid(): Boolean {
        return AccountExtra.isValid(this)
    }

    /**
     * All four values are replaced, even zero ids, so the given extra fully overrides what was
     * stored; username, password and creation time stay untouched.
     */
    fun applyAccountExtra(accountExtra: AccountExtra) {
        this.weplanAccountId = accountExtra.weplanAccountId
        this.relationLinePlanId = accountExtra.relationLinePlanId
        this.relationWeplanDeviceId = accountExtra.getRelationWeplanDeviceId()
        this.isOptIn = accountExtra.isOptIn()
    }

}
