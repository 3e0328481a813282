/*
 * Fixed profile values: the default notification resolves to Start, and both mode flags always
 * read false.
 */
package com.zalrobex.sdk.profile

object SdkPartnerProfile {

    val defaultNotification: PartnerNotification
        get() = PartnerNotification.get("start")

    val isLocationLessInitEnabled: Boolean
        get() = false

    val isAnonymousLocalModeEnabled: Boolean
        get() = false
}
