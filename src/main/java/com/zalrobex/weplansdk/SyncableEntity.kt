/*
 * Gives each stored row an ORMLite-generated id and SDK version columns. The version columns are
 * set to the fixed values shown here when the object is built.
 */
package com.zalrobex.weplansdk

import com.j256.ormlite.field.DatabaseField

/**
 * A stored row that is filled from its syncable info.
 */
abstract class SyncableEntity<INFO> : ClientInfo {

    /**
     * allowGeneratedIdInsert lets a row that already has a nonzero id be inserted under that id
     * instead of a new one.
     */
    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = "sdk_version")
    final override var sdkVersion: Int = 317
        private set

    @DatabaseField(columnName = "sdk_version_name")
    final override var sdkVersionName: String = "2.25.1"
        private set

    /**
     * Subclasses copy their fields from the given info here.
     */
    abstract fun update(syncableInfo: INFO)
}
