/*
 * Account status the host reads: registration, activity and id.
 */
package com.zalrobex.utils.init

interface Weplan {

    interface Account {
        fun isRegistered(): Boolean?
        fun isActive(): Boolean?
        fun getAccountId(): Int
    }
}
