package com.zalrobex.utils.init.repository.config

import android.content.Context
import com.zalrobex.utils.init.domain.config.SdkConfig

/**
 * The SDK settings that the host app gives in its resources.
 */
fun getSdkConfig(context: Context): SdkConfig = BuildSdkConfigRepository(context).getConfig()
