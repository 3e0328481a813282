/*
 * Results of type T plus availability changes, like WeplanLocationResultListener.
 */
package com.zalrobex.utils.location.repository.datasource

interface ApiLocationCallback<T> {
    fun onLocationResult(locationResult: T)
    fun onLocationAvailabilityChange(available: Boolean)
}
