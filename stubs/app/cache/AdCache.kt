// Stand-in for the maker's ad cache (ad SDK, not rebuilt): it never holds a loaded ad, so every
// interstitial gate runs its target at once. Reports go to the log.
package app.cache

import android.app.Activity
import android.util.Log
import app.adshow.AdShowCallback
import app.record.AdRecord

object AdCache {
    /** A loaded ad; the stand-in never has one. */
    interface Slot {
        fun isReady(): Boolean
        fun isExpired(): Boolean
        fun show(activity: Activity, placement: String, isInner: Boolean, callback: AdShowCallback)
    }

    /** Told when a shown ad has finished. */
    interface FinishCallback {
        fun onFinished(shown: Boolean)
    }

    /** The answer to a load request. */
    interface ResultCallback {
        fun onResult(loaded: Boolean)
    }

    val slots: Map<String, Slot?> = emptyMap()

    /** Loaded ads by placement key; never filled here. */
    @JvmField
    val cache = HashMap<String, Slot>()

    /** Loads the ads of a placement; there is no ad network, so nothing is stored. */
    @JvmStatic
    fun store(activity: Activity, key: String?) {
        Log.d("AdCache", "store $key: no ad network")
    }

    fun report(event: String, record: AdRecord.AdRecordBuilder) {
        Log.d("AdCache", "$event placement=${record.placement} status=${record.status} error=${record.errorMsg}")
    }
}
