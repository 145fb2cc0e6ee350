package app.analytics

import android.os.Bundle

/** Receives the analytics events and config updates that AddressUtil.analytics hands on. */
interface AnalyticsEventListener {
    /**
     * Both the name and the params may be null.
     */
    fun onEvent(name: String?, params: Bundle?)

    fun onUpdateConfig(isFetchOnline: Boolean)

    fun onUpdateVipGroup()
}
