// Stand-in for the maker's ad-show callback (ad SDK, not rebuilt): when the ad closes, the
// app's callback gets the result.
package app.adshow

import app.ads.AdRunnable

class AdShowCallback(private val callback: AdRunnable) {
    fun onAdClosed(shown: Boolean) = callback.onResult(shown)
}
