/*
 * Reports whether an account is valid.
 */
package com.zalrobex.weplansdk

interface WeplanAccountValidity {
    fun isValid(): Boolean
}
