/*
 * The account's username and password; either may be null.
 */
package com.zalrobex.weplansdk

interface AccountCredentials {
    val username: String?
    val password: String?
}
