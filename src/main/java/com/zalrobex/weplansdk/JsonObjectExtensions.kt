package com.zalrobex.weplansdk

import com.google.gson.JsonObject

/**
 * Adds the value when there is one; a null value leaves the key out.
 */
fun JsonObject.addPropertyOrNull(property: String, value: Number?) {
    value?.let { addProperty(property, it) }
}

/**
 * Adds a number as a number and any other value as its text.
 */
fun JsonObject.addValue(property: String, value: Any) {
    // Enums, booleans and other objects are written through toString, so a Boolean becomes the
    // text "true".
    when (value) {
        is Number -> addProperty(property, value)
        else -> addProperty(property, value.toString())
    }
}
