/*
 * Forwards analytics events to Firebase Analytics and logs events and config updates verbosely
 * when debug logging is on. VIP group updates are ignored.
 */
package app.ads

import android.os.Bundle
import android.util.Log

import com.pellavik.screen.lite.base.PdApplication
import com.google.firebase.analytics.FirebaseAnalytics

import app.util.DebugFlags
import app.analytics.AnalyticsEventListener

class AnalyticsListener(private val application: PdApplication) : AnalyticsEventListener {

    /**
     * The instance is fetched on every call rather than stored in a field.
     */
    private fun firebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(application)
    }

    override fun onEvent(name: String?, params: Bundle?) {
        // A null name becomes an empty string before logging. Params go through unchanged,
        // including null.
        val nname = name ?: ""
        val info = "oad onEvent name:${nname}, $params"
        if (DebugFlags.debugEnabled) {
            Log.v("PandaLogTag", info)
        }
        firebaseAnalytics().logEvent(nname, params)
    }

    override fun onUpdateConfig(isFetchOnline: Boolean) {
        val info = "onUpdateConfig: $isFetchOnline"
        if (DebugFlags.debugEnabled) {
            Log.v("PandaLogTag", info)
        }
    }

    override fun onUpdateVipGroup() {
    }
}
