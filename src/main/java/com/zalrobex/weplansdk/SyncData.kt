package com.zalrobex.weplansdk

/**
 * The data of a KPI that is synced.
 */
interface SyncData : Datable
