/*
 * Builds the Gson that battery records use for their cell snapshots, set up for CellData through
 * GsonFactoryHelper.
 */
package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.GsonFactoryHelper
import com.google.gson.Gson

internal class BatteryStatusGsonFactory {

    operator fun invoke(): Gson =
        GsonFactoryHelper.createGson(listOf(
            CellData::class.java
        ))

}
