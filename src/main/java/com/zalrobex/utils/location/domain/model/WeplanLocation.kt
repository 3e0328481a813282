/*
 * A position as latitude and longitude, shared by the location sources.
 */
package com.zalrobex.utils.location.domain.model

interface WeplanLocation {
    val latitude: Double
    val longitude: Double
}
