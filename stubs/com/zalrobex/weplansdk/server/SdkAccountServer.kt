/*
 * Stand-in for the SDK's account server, which can't be reached from here: it registers clients in
 * memory. A client id gets its own account on its first registration and the same one after that;
 * a blank client id or secret is refused.
 */
package com.zalrobex.weplansdk.server

import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.SdkSubscription

object SdkAccountServer {

    private val accounts = HashMap<String, SdkAccount>()
    private var lastId = 0

    /**
     * The client's account, or null when the server refuses the credentials.
     */
    @Synchronized
    fun register(clientId: String, clientSecret: String): SdkAccount? {
        if (clientId.isBlank() || clientSecret.isBlank()) return null
        return accounts.getOrPut(clientId) { RegisteredAccount(++lastId, ++lastId, ++lastId) }
    }

    private class RegisteredAccount(
        override val weplanAccountId: Int,
        override val relationLinePlanId: Int,
        private val relationWeplanDeviceId: Int
    ) : SdkAccount, SdkSubscription {
        override fun isOptIn(): Boolean = true
        override fun getActiveSdkSubscriptionList(): List<SdkSubscription> = listOf(this)
        override fun getRelationWeplanDeviceId(): Int = relationWeplanDeviceId
    }
}
