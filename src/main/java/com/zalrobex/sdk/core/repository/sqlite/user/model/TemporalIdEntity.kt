/*
 * Stores a temporal id row holding a ULID string, its creation time and an rlp id, and exposes it
 * as a KpiUuidProvider; plain setters fill it before saving.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.KpiUuidProvider
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
internal class TemporalIdEntity: KpiUuidProvider {

    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "creation_timestamp")
    private var creationTimestamp: Long = 0

    @DatabaseField(columnName = "ulid")
    private var ulid: String = ""

    @DatabaseField(columnName = "rlp_id")
    private var idRlp: Int = 0

    /**
     * Built on the first call to getCreationDate and then cached, so a setCreationTimestamp after
     * that call does not change the returned date.
     */
    private val creationDateLazy = lazy { WeplanDate(getCreationTimestamp()) }
    override fun getCreationDate(): WeplanDate {
        return creationDateLazy.value
    }

    override fun getUuid(): String {
        return ulid
    }

    /**
     * Returns the rlp id, not the row id: a row with _id 7 and rlp_id 3 gives 3 here and 7 from
     * getDatabaseId.
     */
    override fun getId(): Int {
        return idRlp
    }

    fun getDatabaseId(): Int {
        return id
    }

    fun getCreationTimestamp(): Long {
        return creationTimestamp
    }

    fun setIdRlp(idRlp: Int) {
        this.idRlp = idRlp
    }

    fun setCreationTimestamp(creationTimestamp: Long) {
        this.creationTimestamp = creationTimestamp
    }

    fun setUlid(ulid: String) {
        this.ulid = ulid
    }
}
