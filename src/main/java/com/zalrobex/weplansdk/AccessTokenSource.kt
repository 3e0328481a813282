/*
 * Access token data: an optional refresh token and its expiry.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface AccessTokenSource {
    val refreshToken: String?
    fun getExpireTime(): WeplanDate
}
