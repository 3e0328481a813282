/*
 * Stand-in for Huawei's location availability (not served here).
 */
package com.huawei.hms.location

class LocationAvailability(val isLocationAvailable: Boolean)
