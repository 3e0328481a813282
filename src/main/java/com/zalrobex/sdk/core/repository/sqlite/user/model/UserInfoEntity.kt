/*
 * Keeps the user's birthday, age range, gender and a sync flag in the user_info table and exposes
 * them as UserInfo; invoking it with a UserInfoSource copies the profile and clears the flag.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.weplansdk.AgeRange
import com.zalrobex.weplansdk.Gender
import com.zalrobex.weplansdk.UserInfo
import com.zalrobex.weplansdk.UserInfoSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "user_info")
internal class UserInfoEntity : UserInfo, (UserInfoSource) -> UserInfoEntity {

    @DatabaseField(columnName = "_id",  generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "birthday")
    private var birthday: Int = 0
    override fun getBirthday(): Int = birthday

    /**
     * Kept as the AgeRange integer code and mapped back with fromValue on each read; gender uses
     * the same scheme.
     */
    @DatabaseField(columnName = "age_range")
    private var ageRange: Int = AgeRange.UNKNOWN.value
    override fun getAgeRange(): AgeRange = AgeRange.fromValue(ageRange)

    @DatabaseField(columnName = "gender")
    private var gender: Int = Gender.UNKNOWN.value
    override fun getGender(): Gender = Gender.fromValue(gender)

    @DatabaseField(columnName = "sync")
    private var sync: Boolean = false
    override fun isSynced(): Boolean = sync

    override fun invoke(userInfo: UserInfoSource): UserInfoEntity = apply {
        gender = userInfo.getGender().value
        ageRange = userInfo.getAgeRange().value
        birthday = userInfo.getBirthday()

        // Any copied change marks the row as not synced; within this class sync is never set to
        // true, so a true value can only come from the stored column.
        sync = false
    }
}
