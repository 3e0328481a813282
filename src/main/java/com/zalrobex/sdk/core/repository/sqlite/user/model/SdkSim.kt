/*
 * Persists one SIM's identity, operator data and coverage levels in the sdk_sim table through
 * ORMLite and serves them back as SimInfo. A row is filled by invoking it with another SimInfo,
 * which copies every stored field. After that, setSubscriptionId and applySubscriptionCoverage
 * update the subscription id and the two coverage levels in place. Enum values are kept as their
 * integer codes and converted back on each read, while opt-in status is not stored at all.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import android.telephony.SubscriptionManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CoverageLevel
import com.zalrobex.weplansdk.SettingsProvider
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.SubscriptionCoverage
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_sim")
internal class SdkSim : SimInfo, (SimInfo) -> SdkSim {

    /**
     * Not touched by invoke, so copying a SimInfo into a fresh instance leaves this at 0 and
     * ORMLite generates a new id on insert.
     */
    @DatabaseField(columnName = "_id",  generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = "creation_timestamp")
    private var creationTimestamp: Long = 0

    override fun getCreationDate(): WeplanDate = WeplanDate(creationTimestamp)

    @DatabaseField(columnName = "id_weplan_account")
    override var weplanAccountId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_line_plan")
    override var relationLinePlanId: Int = 0
        private set

    @DatabaseField(columnName = "id_relation_weplan_device")
    private var relationWeplanDevice: Int = 0

    override fun getRelationWeplanDeviceId(): Int = relationWeplanDevice

    @DatabaseField(columnName = "mcc")
    private var mcc: Int = 0

    override fun getMcc(): Int = mcc

    @DatabaseField(columnName = "mnc")
    private var mnc: Int = 0

    override fun getMnc(): Int = mnc

    @DatabaseField(columnName = "country_iso")
    private var countryIso: String = ""

    override fun getCountryIso(): String = countryIso

    @DatabaseField(columnName = "carrier_name")
    private var carrierName: String = ""

    override fun getCarrierName(): String = carrierName

    @DatabaseField(columnName = "display_name")
    private var displayName: String = ""

    override fun getDisplayName(): String = displayName

    @DatabaseField(columnName = "icc_id")
    private var iccId: String = ""

    override fun getIccId(): String = iccId
    /**
     * Read from the global settings on each call rather than from this row, so every SdkSim
     * reports the same opt-in value at a given moment.
     */
    override fun isOptIn(): Boolean = SettingsProvider.Default.isOptIn()

    /**
     * Invalid until a subscription id is copied or set.
     */
    @DatabaseField(columnName = "subscription_id")
    private var subscriptionId: Int = SubscriptionManager.INVALID_SUBSCRIPTION_ID

    override fun getSubscriptionId(): Int = subscriptionId

    @DatabaseField(columnName = "network_coverage")
    private var networkCoverage: Int = CoverageLevel.COVERAGE_UNKNOWN.value

    override fun getNetworkCoverage(): CoverageLevel = CoverageLevel.fromValue(networkCoverage)

    @DatabaseField(columnName = "cell_coverage")
    private var cellCoverage: Int = CoverageLevel.COVERAGE_UNKNOWN.value

    override fun getCellCoverage(): CoverageLevel = CoverageLevel.fromValue(cellCoverage)

    override fun invoke(sim: SimInfo): SdkSim = apply {
        weplanAccountId = sim.weplanAccountId
        relationLinePlanId = sim.relationLinePlanId
        relationWeplanDevice = sim.getRelationWeplanDeviceId()
        // Only the millisecond value of the source's creation date is kept.
        creationTimestamp = sim.getCreationDate().millis

        // General SimInfo
        mcc = sim.getMcc()
        mnc = sim.getMnc()
        countryIso = sim.getCountryIso()

        carrierName = sim.getCarrierName()
        displayName = sim.getDisplayName()
        iccId = sim.getIccId()

        subscriptionId = sim.getSubscriptionId()
        networkCoverage = sim.getNetworkCoverage().value
        cellCoverage = sim.getCellCoverage().value
    }

    fun setSubscriptionId(subscriptionId: Int) {
        this.subscriptionId = subscriptionId
    }

    /**
     * Leaves every other column untouched, which suits refreshing coverage on a SIM that is
     * already stored.
     */
    fun applySubscriptionCoverage(subscriptionCoverage: SubscriptionCoverage) {
        networkCoverage = subscriptionCoverage.getNetworkCoverage().value
        cellCoverage = subscriptionCoverage.getCellCoverage().value
    }
}
