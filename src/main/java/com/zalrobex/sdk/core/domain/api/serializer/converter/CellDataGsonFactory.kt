package com.zalrobex.sdk.core.domain.api.serializer.converter

import com.zalrobex.weplansdk.CellSignalSnapshot
import com.zalrobex.weplansdk.GsonFactoryHelper
import com.zalrobex.weplansdk.LocationData
import com.zalrobex.weplansdk.RadioType
import com.google.gson.Gson

/**
 * Registers location, the identity and signal strength classes for NR, LTE, WCDMA, GSM and CDMA,
 * and CellSignalSnapshot. Every class that CellDataSyncableSerializer passes to toJsonTree should be
 * listed here.
 */
internal class CellDataGsonFactory {

    operator fun invoke(): Gson =
        GsonFactoryHelper.createGson(listOf(
            LocationData::class.java,
            RadioType.NR.getClasses().getIdentityClass(),
            RadioType.NR.getClasses().getSignalStrengthClass(),
            RadioType.LTE.getClasses().getIdentityClass(),
            RadioType.LTE.getClasses().getSignalStrengthClass(),
            RadioType.WCDMA.getClasses().getIdentityClass(),
            RadioType.WCDMA.getClasses().getSignalStrengthClass(),
            RadioType.GSM.getClasses().getIdentityClass(),
            RadioType.GSM.getClasses().getSignalStrengthClass(),
            RadioType.CDMA.getClasses().getIdentityClass(),
            RadioType.CDMA.getClasses().getSignalStrengthClass(),
            CellSignalSnapshot::class.java
        ))
}
