/*
 * Turns an AppHostInfo into a flat JSON object holding app version, package name, target SDK,
 * granted permissions and debug flag. A null source yields an empty object. The permission list
 * goes through a separate Gson instance with an explicit List<String> type, because the passed
 * context is never used.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.AppHostInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SdkSyncAppHostInfoSerializer: JsonSerializer<AppHostInfo> {

    companion object {
        /**
         * Built on first use and shared by every instance of this serializer; it only renders the
         * permission list.
         */
        private val gson: Gson by lazy { GsonBuilder().create() }
        /**
         * Captured once so the generic element type survives erasure when Gson converts the list
         * to a JSON array.
         */
        private val grantedPermissionsType: Type = object : TypeToken<List<String>>() {}.type
    }

    override fun serialize(
        src: AppHostInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        src?.run {
            jsonObject.addProperty("appVersion", appVersion)
            jsonObject.addProperty("packageName", packageName)
            jsonObject.addProperty("targetSdk", targetSdk)
            val grantedPermissionsElement: JsonElement = gson.toJsonTree(grantedPermissions, grantedPermissionsType)
            jsonObject.add("grantedPermissions", grantedPermissionsElement)
            jsonObject.addProperty("debug", debug)
        }
        return jsonObject
    }

}
