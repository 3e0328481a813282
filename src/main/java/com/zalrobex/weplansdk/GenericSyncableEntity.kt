package com.zalrobex.weplansdk

/**
 * A syncable row whose own data is one value.
 */
abstract class GenericSyncableEntity<INFO> : SyncableEntity<INFO>()
