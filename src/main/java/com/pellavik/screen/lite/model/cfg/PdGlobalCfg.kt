/*
 * Immutable configuration values. Any argument left out takes its default, such as 60 for
 * innerIntervalLmt.
 */
package com.pellavik.screen.lite.model.cfg

import androidx.annotation.Keep

@Keep
data class PdGlobalCfg(
    val minVersion: Int = 0,
    val maxVersion: Int = 0,
    val verFilter: String? = "",
    val ctryFilter: String? = "",
    val wlcInnerAutoEnterMain: Boolean = false,
    val innerIntervalLmt: Int = 60,
)
