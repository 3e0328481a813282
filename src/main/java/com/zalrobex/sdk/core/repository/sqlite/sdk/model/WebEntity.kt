/*
 * Stores a web result as one JSON text column in the web table; update writes it and the web
 * getter parses it back.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.GenericSyncableEntity
import com.zalrobex.weplansdk.WebData
import com.zalrobex.weplansdk.WebSyncableInfo
import com.zalrobex.weplansdk.WebType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "web")
class WebEntity : GenericSyncableEntity<WebSyncableInfo>(), WebData {

    /**
     * A null column reads as WebTypeUnknown, and each update replaces the stored value.
     */
    @DatabaseField(columnName = "web")
    private var webValue: String? = null
    override val web: WebType
        get() {
            return webValue?.let { WebType.fromJsonString(it) } ?: WebType.WebTypeUnknown
        }

    override fun update(syncableInfo: WebSyncableInfo) {
        this.webValue = syncableInfo.getWeb().toJsonString()
    }

}
