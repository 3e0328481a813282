package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Declared in the library's manifest for MY_PACKAGE_REPLACED: after the host app is updated, an
 * active SDK whose last enable asked for it starts again.
 */
class SdkUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, so an explicit intent carrying a different action starts
        // nothing.
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            WeplanSdk.enableAfterUpdate(context)
        }
    }
}
