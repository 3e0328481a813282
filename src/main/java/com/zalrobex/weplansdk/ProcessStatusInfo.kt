/*
 * Exposes the process importance of the host app and of the SDK.
 */
package com.zalrobex.weplansdk

interface ProcessStatusInfo {
    fun getAppImportance(): ProcessImportance
    fun getSdkImportance(): ProcessImportance
}
