/*
 * Converts SdkNotificationInfo to and from a JsonObject with iconResourceId, title and body.
 * serialize returns null for null input. JsonSdkNotificationInfo fills any missing key from
 * defaults: the white logo drawable for the icon and SdkNotificationInfo.Default for the texts.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class SdkNotificationSerializer: ItemSerializer<SdkNotificationInfo> {

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SdkNotificationInfo? {
        // A null element gives null, and an element that is not a JsonObject makes the cast throw.
        return (json as JsonObject?)?.let { JsonSdkNotificationInfo(it) }
    }

    override fun serialize(
        info: SdkNotificationInfo?, typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        return info?.let {
            JsonObject().apply {
                addProperty("iconResourceId", it.iconResourceId)
                addProperty("title", it.title)
                addProperty("body", it.body)
            }
        }
    }

    private class JsonSdkNotificationInfo(jsonObject: JsonObject): SdkNotificationInfo {

        /**
         * Values are read once, when the object is built; for example {"title":"X"} keeps title X
         * and takes the icon and body from the defaults.
         */
        override val iconResourceId: Int = jsonObject.get("iconResourceId")
            ?.asInt ?: R.drawable.sdk_notification_white_logo

        override val title: String = jsonObject.get("title")
            ?.asString ?: SdkNotificationInfo.Default.title

        override val body: String = jsonObject.get("body")
            ?.asString ?: SdkNotificationInfo.Default.body

    }

    companion object
}
