/*
 * Defines what a location backend must offer, generic over its raw result type T. A caller starts
 * and stops updates through an ApiLocationCallback, queries availability and the last location,
 * and converts raw results into domain objects with wrap.
 */
package com.zalrobex.utils.location.repository.datasource

import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.domain.model.WeplanLocationCallback
import com.zalrobex.utils.location.domain.model.WeplanLocationResultReadable
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

interface ApiLocationClient<T : Any> {

    fun requestLocationUpdates(weplanLocationSettings: WeplanLocationSettings, locationCallBack: ApiLocationCallback<T>)
    fun removeLocationUpdates(locationCallBack: ApiLocationCallback<T>)
    fun isLocationAvailable(): Boolean

    fun getLastLocation(): WeplanLocation?

    fun getLastLocation(callback: WeplanLocationCallback)

    fun wrap(result: T, weplanLocationSettings: WeplanLocationSettings): WeplanLocationResultReadable

    /**
     * Short tag naming the backend that produced a location.
     */
    fun getClientTag(): String
}
