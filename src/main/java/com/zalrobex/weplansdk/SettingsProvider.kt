package com.zalrobex.weplansdk

interface SettingsProvider {
    fun isOptIn(): Boolean

    /**
     * The current account's settings, set when the SDK registers.
     */
    object Default : SettingsProvider {
        /**
         * Volatile, since enable may set it on one thread while other threads read it.
         */
        @Volatile
        private var optIn: Boolean = true

        override fun isOptIn(): Boolean = optIn

        fun setOptIn(optIn: Boolean) {
            this.optIn = optIn
        }
    }
}
