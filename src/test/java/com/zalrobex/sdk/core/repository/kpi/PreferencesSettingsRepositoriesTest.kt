/*
 * Checks that the SharedPreferences-backed repositories for temporal id, cell data and indoor
 * settings keep what they save. Every read uses a new SharedPreferencesManager and a new
 * repository, so a value can only come back through the stored preferences. Writing raw strings
 * under the repositories' keys shows how partial or unreadable stored data is read.
 */
package com.zalrobex.sdk.core.repository.kpi

import com.zalrobex.sdk.core.repository.identity.temporal.PreferencesTemporalIdSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.cell.data.PreferencesManagerCellDataSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.indoor.PreferencesIndoorSettingsRepository
import com.zalrobex.weplansdk.CellDataSettings
import com.zalrobex.weplansdk.DbmRange
import com.zalrobex.weplansdk.IndoorKpiBaseSettings
import com.zalrobex.weplansdk.IndoorSensorSettings
import com.zalrobex.weplansdk.IndoorSettings
import com.zalrobex.weplansdk.SharedPreferencesManager
import com.zalrobex.weplansdk.TemporalIdSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesSettingsRepositoriesTest {

    /**
     * Robolectric's application, whose preferences start empty in each test; the checks of default
     * values rely on this.
     */
    private val context = RuntimeEnvironment.getApplication()

    private fun preferences() = SharedPreferencesManager(context)

    @Test
    fun temporalIdSettingsAreReadBackByANewRepository() {
        // Before anything is saved, the repository returns TemporalIdSettings.Default's settings.
        assertEquals(TemporalIdSettings.Default.settings, PreferencesTemporalIdSettingsRepository(preferences()).getSettings())
        PreferencesTemporalIdSettingsRepository(preferences()).saveSettings(object : TemporalIdSettings {
            override val isRealAccountInfoEnabled = true
            override val validDays = 9
        })

        val read = PreferencesTemporalIdSettingsRepository(preferences()).getSettings()
        assertEquals(true, read.isRealAccountInfoEnabled)
        assertEquals(9, read.validDays)
    }

    @Test
    fun cellDataSettingsAreReadBackByANewRepository() {
        assertEquals(CellDataSettings.Default, PreferencesManagerCellDataSettingsRepository(preferences()).getSettings())
        val lte = DbmRange(listOf(-120, -100, -90))
        // Delegates to CellDataSettings.Default and replaces only the LTE thresholds; the NR range
        // then reads back as an empty DbmRange.
        PreferencesManagerCellDataSettingsRepository(preferences()).setSettings(object : CellDataSettings by CellDataSettings.Default {
            override fun getLteDbmRangeThresholds() = lte
        })

        val read = PreferencesManagerCellDataSettingsRepository(preferences()).getSettings()
        assertEquals(lte, read.getLteDbmRangeThresholds())
        assertEquals(DbmRange(), read.getNrDbmRangeThresholds())
    }

    @Test
    fun partlyWrittenCellDataSettingsFillTheMissingRanges() {
        // Stores JSON holding only the GSM range, as a comma-separated string, under the key the
        // repository reads.
        preferences().putString("cellDataSettings", """{"gsmCelldbmRange":"-110,-100"}""")

        val read = PreferencesManagerCellDataSettingsRepository(preferences()).getSettings()
        assertEquals(DbmRange(listOf(-110, -100)), read.getGsmDbmRangeThresholds())
        // A range missing from the stored JSON comes back as an empty DbmRange.
        assertEquals(DbmRange(), read.getWifiRssiRangeThresholds())
        // A list with any non-numeric entry parses to null as a whole, not to the numbers before
        // it.
        assertNull(DbmRange.parse("-110,strong"))
    }

    @Test
    fun indoorSettingsAreReadBackByANewRepository() {
        // With nothing stored, the base settings take IndoorKpiBaseSettings.Default's ban time and
        // the sensors are IndoorSensorSettings.Unknown.
        val empty = PreferencesIndoorSettingsRepository(preferences()).getSettings()
        assertEquals(IndoorKpiBaseSettings.Default.getWifiScanBanTime(), empty.indoorSettings.getWifiScanBanTime())
        assertEquals(IndoorSensorSettings.Unknown, empty.sensorSettings)

        // Sensor list 5 and 6 with 200_000, compared as a whole after reading back.
        val sensors = IndoorSensorSettings(listOf(5, 6), 200_000)
        PreferencesIndoorSettingsRepository(preferences()).setSettings(object : IndoorSettings {
            override val indoorSettings = object : IndoorKpiBaseSettings {
                override fun getWifiScanBanTime() = 90_000L
            }
            override val sensorSettings = sensors
        })

        val read = PreferencesIndoorSettingsRepository(preferences()).getSettings()
        assertEquals(90_000L, read.indoorSettings.getWifiScanBanTime())
        assertEquals(sensors, read.sensorSettings)
    }

    @Test
    fun unreadableStoredSensorSettingsAreUnknown() {
        // Stores text that cannot be parsed as sensor settings, plus an empty object for the base
        // settings.
        preferences().putString("IndoorSensorSettings", "sensors: light")
        preferences().putString("IndoorKpiBaseSettings", "{}")

        val read = PreferencesIndoorSettingsRepository(preferences()).getSettings()
        assertEquals(IndoorSensorSettings.Unknown, read.sensorSettings)
        assertEquals(IndoorKpiBaseSettings.Default.getWifiScanBanTime(), read.indoorSettings.getWifiScanBanTime())
    }
}
