package com.pellavik.screen.lite.model.cfg

import androidx.annotation.Keep

/** The ad config (Gson): placements, their filters and the global settings. */
@Keep
data class MainCfgEntity(
    val globalCfg: PdGlobalCfg? = null,
    val verFilters: Map<String, PdVerFilter>? = null,
    val ctryFilters: Map<String, PdCtryFilter>? = null,
    val inAdCfgs: Map<String, PdCommonCfg>? = null,
    val commonInnerCfgs: List<PdCommonCfg>? = null,
) {
    /**
     * False when the config has no global settings or lacks the flag.
     */
    fun isWlcInnerAutoEnterMain() = globalCfg?.wlcInnerAutoEnterMain ?: false

    /** True when the last interstitial closed at least innerIntervalLmt seconds ago. */
    fun checkInnerIntervalLmt(): Boolean =
        System.currentTimeMillis() / 1000L - lastInnerShowTime >= (globalCfg?.innerIntervalLmt ?: 60)

    companion object {
        /** Seconds; set when an interstitial has been shown. */
        @JvmField
        var lastInnerShowTime = 0L
    }
}
