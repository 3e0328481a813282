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

    private val listeners = CopyOnWriteArrayList<WeplanSdkCallback>()

    fun withContext(context: Context): Builder = Builder(context.applicationContext)

    fun disable(context: Context) {
        SharedPreferencesManager(context).putString(ACTIVE_KEY, false.toString())
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        listeners.addIfAbsent(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        listeners.remove(callback)
    }

    private fun accountDao(helper: SdkDatabaseHelper): Dao<AccountInfo, Int> = helper.getDao(AccountInfo::class.java)

    class Builder internal constructor(private val context: Context) {
        private var clientId: String = ""
        private var clientSecret: String = ""

        fun withClientId(clientId: String): Builder = apply { this.clientId = clientId }

        fun withClientSecret(clientSecret: String): Builder = apply { this.clientSecret = clientSecret }

        /**
         * Registers with the account server and keeps its answer; every listener hears whether
         * the SDK started.
         */
        fun enable() {
            val preferences = SharedPreferencesManager(context)
            val sdkAccount = SdkAccountServer.register(clientId, clientSecret)
            if (sdkAccount == null) {
                preferences.putString(ACTIVE_KEY, false.toString())
                listeners.forEach { it.onSdkError("The account server refused the client credentials") }
                return
            }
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
            SettingsProvider.Default.setOptIn(sdkAccount.isOptIn())
            preferences.putString(ACTIVE_KEY, true.toString())
            listeners.forEach { it.onSdkInit() }
        }
    }

    object Settings {

        class Id(context: Context) {
            private val preferences = SharedPreferencesManager(context)

            fun getBasicInfo(context: Context): BasicInfo {
                val active = preferences.getString(ACTIVE_KEY, "").takeIf { it.isNotEmpty() }?.toBoolean()
                val accountInfo = SdkDatabaseHelper(context).use { accountDao(it).queryForAll().firstOrNull() }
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
