/*
 * Exposes the WebType of a record through a getter.
 */
package com.zalrobex.weplansdk

interface WebSyncableInfo {
    fun getWeb(): WebType
}
