package com.zalrobex.sdk.core.domain.serializer

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * Writes an item to JSON and reads it back.
 */
interface ItemSerializer<T> : JsonSerializer<T>, JsonDeserializer<T>
