/*
 * Holds the icon, title and body of the SDK notification. Default supplies the SDK logo and fixed
 * English text.
 */
package com.zalrobex.sdk.core.domain.notification.controller

import com.zalrobex.sdk.core.R

interface SdkNotificationInfo {
    val iconResourceId: Int
    val title: String
    val body: String

    object Default : SdkNotificationInfo {
        override val iconResourceId: Int = R.drawable.sdk_notification_white_logo
        override val title: String = "Network measurements"
        override val body: String = "Measuring the quality of your connection"
    }
}
