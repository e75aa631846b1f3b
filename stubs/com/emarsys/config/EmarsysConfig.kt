// Stand-in for the Emarsys SDK's EmarsysConfig (not served by any registry); Kotlin for the named arguments its caller uses.
package com.emarsys.config

import android.app.Application

data class EmarsysConfig(
    val application: Application,
    val applicationCode: String? = null,
    val merchantId: String? = null,
    val autoDownload: Boolean = false
)
