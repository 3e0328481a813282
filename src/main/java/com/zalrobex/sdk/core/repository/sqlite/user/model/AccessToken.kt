/*
 * Maps one row of the access_token table through ORMLite and exposes it as an AccessTokenSource,
 * tied to its AccountInfo row through a foreign key column; invoke attaches the owning account and
 * returns the same instance so it can be chained before saving.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccessTokenSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "access_token")
internal class AccessToken: AccessTokenSource, (AccountInfo) -> AccessToken {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "id_account_info", canBeNull = false, foreign = true)
    private lateinit var accountInfo: AccountInfo
    /**
     * Must run before a new token is saved, because the lateinit account is otherwise unset and
     * its column does not accept null.
     */
    override fun invoke(accountInfo: AccountInfo): AccessToken {
        this.accountInfo = accountInfo
        return this
    }

    @DatabaseField(columnName = "token")
    private var token: String? = null

    @DatabaseField(columnName = "type")
    private var type: String? = null

    @DatabaseField(columnName = "refresh_token")
    override var refreshToken: String? = null
        private set

    @DatabaseField(columnName = "expire_time")
    private var expireTimeInMillis: Long = 0
    override fun getExpireTime(): WeplanDate = WeplanDate(expireTimeInMillis)

}
