/*
 * Exposes the VideoType of a record through a getter.
 */
package com.zalrobex.weplansdk

interface VideoSyncableInfo {
    fun getVideo(): VideoType
}
