package com.zalrobex.weplansdk

/**
 * The video played, by its MediaFormat mime type.
 */
data class VideoType(val mimeType: String) {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        val VideoTypeUnknown = VideoType("")

        // Null for unreadable text; as a data class, equal mime types compare equal.
        fun fromJsonString(json: String): VideoType? = GsonFactoryHelper.fromJsonString(json, VideoType::class.java)
    }
}
