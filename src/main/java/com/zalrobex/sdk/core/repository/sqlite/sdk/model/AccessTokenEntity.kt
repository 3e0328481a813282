/*
 * ORMLite mapping for a stored access token that belongs to one account row. Only the refresh
 * token and the expiry reach callers through AccessTokenSource; the expiry is rebuilt from stored
 * milliseconds. Invoking the entity with an account attaches that account and returns the same
 * instance.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccessTokenSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "access_token")
@Deprecated("Not used anymore")
class AccessTokenEntity: AccessTokenSource, (AccountInfoEntity) -> AccessTokenEntity {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    /**
     * Only the account's id is kept in this column, and canBeNull=false means a row needs an
     * account, set through invoke, before it is written.
     */
    @DatabaseField(columnName = "id_account_info", foreign = true, canBeNull = false)
    private var accountInfo: AccountInfoEntity? = null

    @DatabaseField(columnName = "token")
    private var token: String? = null

    @DatabaseField(columnName = "type")
    private var type: String? = null

    @DatabaseField(columnName = "expire_time")
    private var expireTimeInMillis: Long = 0L

    @DatabaseField(columnName = "refresh_token")
    override var refreshToken: String? = null
        private set

    override fun invoke(accountInfo: AccountInfoEntity): AccessTokenEntity {
        this.accountInfo = accountInfo
        return this
    }

    override fun getExpireTime(): WeplanDate = WeplanDate(expireTimeInMillis)
}
