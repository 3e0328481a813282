/*
 * Reports SDK initialization: success, or an error with its reason.
 */
package com.zalrobex.weplansdk

interface WeplanSdkCallback {
    fun onSdkInit()
    fun onSdkError(reason: String)
}
