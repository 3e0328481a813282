/*
 * Receives the answer to a one-off last-location request; the location may be null.
 */
package com.zalrobex.utils.location.domain.model

interface WeplanLocationCallback {
    fun onLatestLocationAvailable(location: WeplanLocation?)
}
