/*
 * Starts and stops the SDK and reports its state. A Builder collects client credentials, and
 * enable registers with the account server, saves the answer in the account table, sets opt-in,
 * and records in preferences that the SDK is active and whether to restart after an update.
 * disable only clears the active flag, enableAfterUpdate replays enable with the stored
 * credentials, and Settings.Id reads the flag and the account back. Listeners live in a
 * copy-on-write list, so they can be added or removed while callbacks run.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.server.SdkAccountServer
import com.j256.ormlite.dao.Dao
import java.util.concurrent.CopyOnWriteArrayList

object WeplanSdk {

    /**
     * "true" or "false" once the SDK was first enabled on this device; empty before.
     */
    private const val ACTIVE_KEY = "sdkActive"

    /**
     * "true" when the last successful enable asked to start again after an app update.
     */
    private const val START_ON_UPDATE_KEY = "sdkStartOnUpdate"

    /**
     * Shared by every Builder. addIfAbsent keeps each callback only once, and each forEach walks
     * the snapshot taken when it starts.
     */
    private val listeners = CopyOnWriteArrayList<WeplanSdkCallback>()

    /**
     * Passes the application context on, so the Builder holds a context that lives as long as the
     * process.
     */
    fun withContext(context: Context): Builder = Builder(context.applicationContext)

    /**
     * Only the active flag changes, and no listener is told. The account row and
     * START_ON_UPDATE_KEY stay, but enableAfterUpdate returns early until enable succeeds again.
     */
    fun disable(context: Context) {
        SharedPreferencesManager(context).putString(ACTIVE_KEY, false.toString())
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        listeners.addIfAbsent(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        listeners.remove(callback)
    }

    /**
     * Enables the SDK again with the stored account's credentials, when it was active and its last
     * enable asked to start on update; otherwise does nothing.
     */
    internal fun enableAfterUpdate(context: Context) {
        val preferences = SharedPreferencesManager(context)
        // toBoolean accepts only "true", ignoring case, so a key that was never written counts as
        // false. Both flags must be true to continue.
        if (!preferences.getString(START_ON_UPDATE_KEY, "").toBoolean() || !preferences.getString(ACTIVE_KEY, "").toBoolean()) return
        // Uses the first account row, and an update with no row is ignored. use closes the helper
        // after the query.
        val accountInfo = SdkDatabaseHelper(context).use { accountDao(it).queryForAll().firstOrNull() } ?: return
        // Null stored credentials are sent as empty strings. startOnUpdate stays true, so later
        // updates restart the SDK as well.
        withContext(context).withClientId(accountInfo.username.orEmpty())
            .withClientSecret(accountInfo.password.orEmpty())
            .withStartOnUpdate(true)
            .enable()
    }

    /**
     * Every account lookup here goes through this AccountInfo DAO with Int ids.
     */
    private fun accountDao(helper: SdkDatabaseHelper): Dao<AccountInfo, Int> = helper.getDao(AccountInfo::class.java)

    class Builder internal constructor(private val context: Context) {
        private var clientId: String = ""
        private var clientSecret: String = ""
        // False unless withStartOnUpdate is called, so enable then stores "false" under
        // START_ON_UPDATE_KEY.
        private var startOnUpdate: Boolean = false

        fun withClientId(clientId: String): Builder = apply { this.clientId = clientId }

        fun withClientSecret(clientSecret: String): Builder = apply { this.clientSecret = clientSecret }

        fun withStartOnUpdate(startOnUpdate: Boolean): Builder = apply { this.startOnUpdate = startOnUpdate }

        /**
         * Registers with the account server and keeps its answer; every listener hears whether
         * the SDK started.
         */
        fun enable() {
            val preferences = SharedPreferencesManager(context)
            // A null answer counts as a refusal of the credentials.
            val sdkAccount = SdkAccountServer.register(clientId, clientSecret)
            if (sdkAccount == null) {
                // A failure marks the SDK inactive, which also stops enableAfterUpdate, and leaves
                // the stored account and START_ON_UPDATE_KEY as they were.
                preferences.putString(ACTIVE_KEY, false.toString())
                listeners.forEach { it.onSdkError("The account server refused the client credentials") }
                return
            }
            // Updates the first account row with the new credentials and the server answer, or
            // starts a new row when the table is empty. createOrUpdate then inserts or updates it
            // by id.
            SdkDatabaseHelper(context).use { helper ->
                val dao = accountDao(helper)
                val accountInfo = dao.queryForAll().firstOrNull() ?: AccountInfo()(WeplanDate(System.currentTimeMillis()))
                accountInfo.applyCredentials(object : AccountCredentials {
                    override val username: String = clientId
                    override val password: String = clientSecret
                })
                accountInfo.applySdkAccount(sdkAccount)
                dao.createOrUpdate(accountInfo)
            }
            // Opt-in lives only in memory, so after a process restart it reads true again until
            // enable runs.
            SettingsProvider.Default.setOptIn(sdkAccount.isOptIn())
            // The flags are written only after the account is saved, so an exception in the
            // database step leaves them unchanged.
            preferences.putString(ACTIVE_KEY, true.toString())
            preferences.putString(START_ON_UPDATE_KEY, startOnUpdate.toString())
            // Listeners run on the thread that called enable.
            listeners.forEach { it.onSdkInit() }
        }
    }

    object Settings {

        class Id(context: Context) {
            private val preferences = SharedPreferencesManager(context)

            /**
             * Preferences come from the constructor's context, while the database is opened with
             * the argument's context.
             */
            fun getBasicInfo(context: Context): BasicInfo {
                // Null when enable or disable has never written the flag, otherwise the stored
                // flag.
                val active = preferences.getString(ACTIVE_KEY, "").takeIf { it.isNotEmpty() }?.toBoolean()
                val accountInfo = SdkDatabaseHelper(context).use { accountDao(it).queryForAll().firstOrNull() }
                // isRegistered is null when active is null, otherwise the account's validity, or
                // false with no row. For example, active false with a valid account gives
                // isRegistered true and isActive false. accountId is 0 without a row.
                return BasicInfo(
                    isRegistered = active?.let { accountInfo?.isValid() ?: false },
                    isActive = active,
                    accountId = accountInfo?.weplanAccountId ?: 0
                )
            }

            class BasicInfo(val isRegistered: Boolean?, val isActive: Boolean?, val accountId: Int)
        }
    }
}
