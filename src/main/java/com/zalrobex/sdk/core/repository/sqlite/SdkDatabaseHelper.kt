/*
 * Opens the SDK's SQLite file through OrmLite. On first creation it makes one table per entity
 * class in a fixed list, so account, token, SIM and user tables share the file with the
 * measurement tables. onUpgrade does nothing, so a schema change needs a DATABASE_VERSION bump
 * plus upgrade code there. Without that, existing installs keep their old tables.
 */
package com.zalrobex.sdk.core.repository.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * The SDK's database, with a table for each live entity.
 */
class SdkDatabaseHelper(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // Android calls onCreate only when the database file has no schema yet. Tables are then
        // created in list order.
        tables.forEach { TableUtils.createTable(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // The schema has one version so far: there is nothing to upgrade from.
    }

    companion object {
        /**
         * Changing this name makes Android open a new, empty database, and the old file stays on
         * disk.
         */
        private const val DATABASE_NAME = "weplan_sdk.db"
        /**
         * Android calls onUpgrade only when this number is above the version stored in the file.
         */
        private const val DATABASE_VERSION = 1

        /**
         * Adding a class here affects only new databases, because onUpgrade creates nothing. A
         * class missing from the list gets no table at all.
         */
        private val tables = listOf(
            AppUsageEntity::class.java,
            AppCellTrafficEntity::class.java,
            BatteryStatusEntity::class.java,
            NetworkDevicesEntity::class.java,
            VideoEntity::class.java,
            WebEntity::class.java,
            AccountInfo::class.java,
            AccessToken::class.java,
            SdkSim::class.java,
            TemporalIdEntity::class.java,
            UserInfoEntity::class.java
        )
    }
}
