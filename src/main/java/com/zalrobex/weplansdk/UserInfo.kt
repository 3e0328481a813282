/*
 * Adds whether the user info has been synced to the source fields.
 */
package com.zalrobex.weplansdk

interface UserInfo : UserInfoSource {
    fun isSynced(): Boolean
}
