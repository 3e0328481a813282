package com.zalrobex.weplansdk

import android.hardware.SensorManager

/**
 * The sensors read to tell indoors from outdoors, by Sensor type, and how often.
 */
data class IndoorSensorSettings(val sensorTypes: List<Int>, val samplingPeriodUs: Int) {

    fun toJsonString(): String = GsonFactoryHelper.toJsonString(this)

    companion object {
        // No sensors, sampled at SensorManager's normal delay, for when no settings were read.
        val Unknown = IndoorSensorSettings(emptyList(), SensorManager.SENSOR_DELAY_NORMAL)

        fun parse(json: String): IndoorSensorSettings? = GsonFactoryHelper.fromJsonString(json, IndoorSensorSettings::class.java)
    }
}
