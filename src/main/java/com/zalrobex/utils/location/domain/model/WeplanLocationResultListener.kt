/*
 * Listener for ongoing location results and availability changes.
 */
package com.zalrobex.utils.location.domain.model

interface WeplanLocationResultListener {
    fun onLocationResult(locationResult: WeplanLocationResultReadable)
    fun onLocationAvailabilityChange(available: Boolean)
}
