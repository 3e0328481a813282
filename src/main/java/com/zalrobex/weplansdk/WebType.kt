package com.zalrobex.weplansdk

/**
 * The web page loaded, by its url.
 */
data class WebType(val url: String) {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        val WebTypeUnknown = WebType("")

        // Null for unreadable text; as a data class, equal urls compare equal.
        fun fromJsonString(json: String): WebType? = GsonFactoryHelper.fromJsonString(json, WebType::class.java)
    }
}
