package com.pellavik.screen.lite.model.cfg

import androidx.annotation.Keep

/** One interstitial placement of the ad config. */
@Keep
data class PdCommonCfg(
    val minVersion: Int = 0,
    val maxVersion: Int = 0,
    val verFilter: String? = "",
    val ctryFilter: String? = "",
    val isCldShow: Boolean = false,
)
