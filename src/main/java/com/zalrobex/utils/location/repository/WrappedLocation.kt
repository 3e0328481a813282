package com.zalrobex.utils.location.repository

import android.location.Location
import com.zalrobex.utils.location.domain.model.WeplanLocation

/**
 * A location from one of the clients, tagged with the client that produced it.
 */
class WrappedLocation(location: Location, val clientTag: String) : WeplanLocation {
    /**
     * The coordinates are copied at construction; later changes to the Location are not seen.
     */
    override val latitude: Double = location.latitude
    override val longitude: Double = location.longitude
}
