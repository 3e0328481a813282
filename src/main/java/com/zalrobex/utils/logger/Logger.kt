/*
 * Writes info lines to Android's log under a caller's tag, or "WeplanSdk" by default. Each call
 * builds a new TaggedLogger.
 */
package com.zalrobex.utils.logger

import android.util.Log

object Logger {

    private const val DEFAULT_TAG = "WeplanSdk"

    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)

    fun info(message: String) = tag(DEFAULT_TAG).info(message)

    class TaggedLogger(private val tag: String) {
        fun info(message: String) {
            Log.i(tag, message)
        }
    }
}
