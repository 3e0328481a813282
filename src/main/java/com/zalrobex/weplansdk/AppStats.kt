/*
 * Per-app statistics synced as a KPI, labelled by aggregation, owner type and install type. The
 * traffic part and the usage part are each optional. Every enum keeps an int code that getValue
 * returns.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AppStats : SyncData {
    fun getEndDate(): WeplanDate
    fun getAggregation(): Aggregation
    fun getType(): Type
    fun getAppUid(): Int
    fun getAppName(): String
    fun getAppPackage(): String
    fun getAppInstallType(): InstallType
    /**
     * Either part may be null, so readers must handle traffic only, usage only, or neither.
     */
    fun getData(): AppStatsData?
    fun getUsage(): AppStatsUsage?

    interface AppStatsData {
        fun getConnection(): NetworkType
        fun isRoaming(): Boolean?
        fun isMetered(): Boolean?
        fun getState(): State
        fun getBytesIn(): Long
        fun getBytesOut(): Long
        fun getPacketsIn(): Long
        fun getPacketsOut(): Long
    }

    interface AppStatsUsage {
        fun getTimeInForeground(): Long
        /**
         * Launches, visible time and foreground-service fields are nullable, while foreground time
         * and last use are not.
         */
        fun getLaunches(): Int?
        fun getLastTimeUsed(): WeplanDate
        fun getTimeVisible(): Long?
        fun getTimeForegroundService(): Long?
        fun getLastTimeForegroundService(): WeplanDate?
    }

    /**
     * UsageStatsManager's intervals.
     */
    enum class Aggregation(private val value: Int) {
        DAILY(0), WEEKLY(1);

        fun getValue(): Int = value
    }

    /**
     * Whose traffic: one app's, or NetworkStats' removed apps or tethering.
     */
    enum class Type(private val value: Int) {
        /**
         * These codes (0, 1, 2) are the SDK's own. They are not the negative uids that
         * NetworkStats uses for removed apps and tethering.
         */
        APP(0), REMOVED(1), TETHERING(2);

        fun getValue(): Int = value
    }

    enum class InstallType(private val value: Int) {
        USER(0), SYSTEM(1);

        fun getValue(): Int = value
    }

    /**
     * NetworkStats.Bucket's states.
     */
    enum class State(private val value: Int) {
        /**
         * ALL is -1, as NetworkStats.Bucket.STATE_ALL is, which keeps it apart from DEFAULT (1)
         * and FOREGROUND (2).
         */
        ALL(-1), DEFAULT(1), FOREGROUND(2);

        fun getValue(): Int = value
    }
}
