/*
 * Exposes the user's gender, age range and birthday, the birthday as an Int.
 */
package com.zalrobex.weplansdk

interface UserInfoSource {
    fun getGender(): Gender
    fun getAgeRange(): AgeRange
    fun getBirthday(): Int
}
