/*
 * Exposes the WebType of a record as a property.
 */
package com.zalrobex.weplansdk

interface WebData {
    val web: WebType
}
