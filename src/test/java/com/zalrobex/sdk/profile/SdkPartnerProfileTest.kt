/*
 * Checks partner profile defaults: Start as default notification, a known serialization lookup,
 * None for an unknown string, and location-less init off by default.
 */
package com.zalrobex.sdk.profile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SdkPartnerProfileTest {

    @Test
    fun defaultNotificationIsStartAndUnknownSerializationsAreNone() {
        assertEquals(PartnerNotification.Start, SdkPartnerProfile.defaultNotification)
        assertEquals(PartnerNotification.Coverage, PartnerNotification.get("coverage"))
        assertEquals(PartnerNotification.None, PartnerNotification.get("sometimes"))
        assertFalse(SdkPartnerProfile.isLocationLessInitEnabled)
    }
}
