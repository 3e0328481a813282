package com.zalrobex.utils.async

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

/**
 * Runs the task on a background thread.
 */
fun doAsync(task: () -> Unit) {
    // A new thread for each call, with no pool. It is a daemon, so it never keeps the process
    // alive.
    thread(isDaemon = true) { task() }
}

/**
 * Posts the block to the main looper.
 */
fun uiThread(block: () -> Unit) {
    // The block always runs later, never inline, even when called on the main thread.
    Handler(Looper.getMainLooper()).post(block)
}
