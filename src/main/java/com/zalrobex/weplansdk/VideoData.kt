/*
 * Exposes the VideoType of a record as a property.
 */
package com.zalrobex.weplansdk

interface VideoData {
    val video: VideoType
}
