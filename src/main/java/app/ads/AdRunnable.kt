package app.ads

import android.app.Activity
import app.cast.state.DeviceState
import com.connectsdk.service.capability.ScreenMirroringControl
import com.pellavik.screen.lite.model.cfg.MainCfgEntity

/**
 * Kind 0: runs the target of an interstitial gate once the ad is done (or none was shown).
 * Kind 1: when mirroring has stopped, clears the cast state and closes the mirror screen.
 */
class AdRunnable(private val target: Any, private val kind: Int) :
    ScreenMirroringControl.ScreenMirroringStopListener {

    /**
     * The target always runs, whether or not an ad was shown. Only a shown ad moves
     * lastInnerShowTime.
     */
    fun onResult(shown: Boolean) {
        if (shown) {
            // Stored in seconds, not milliseconds.
            MainCfgEntity.lastInnerShowTime = System.currentTimeMillis() / 1000L
        }
        (target as Runnable).run()
    }

    override fun onStop(result: Boolean) {
        // The state is cleared before the screen closes.
        DeviceState.reset()
        (target as Activity).finish()
    }
}
