/*
 * Adds a JSON round trip to WeplanLocation through the registered LocationSerializer. Null or
 * unreadable text reads back as null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.location.domain.model.WeplanLocation

/**
 * A location as the KPIs keep it.
 */
interface LocationData : WeplanLocation {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        fun fromJsonString(json: String?): LocationData? = GsonFactoryHelper.fromJsonString(json, LocationData::class.java)
    }
}
