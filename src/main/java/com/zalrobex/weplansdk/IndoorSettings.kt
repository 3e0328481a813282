/*
 * Groups the indoor KPI settings with the sensor sampling settings.
 */
package com.zalrobex.weplansdk

interface IndoorSettings {
    val indoorSettings: IndoorKpiBaseSettings
    val sensorSettings: IndoorSensorSettings
}
