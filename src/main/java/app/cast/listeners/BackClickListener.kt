package app.cast.listeners

import android.view.View
import app.cast.state.DeviceState
import app.cast.store.AppState
import com.pellavik.screen.lite.ui.cast.PdCastScreenActivity
import com.connectsdk.service.capability.MediaPlayer

/**
 * Stops playback, resets state, and finishes the activity.
 */
internal class BackClickListener(
    private val activity: PdCastScreenActivity,
) : (View) -> Unit {
    /**
     * Session and started flag are reset only when DeviceState.device has a MediaPlayer
     * capability; with a null device AppState.device is still cleared and the activity still
     * finishes.
     */
    override fun invoke(view: View) {
        val activity = activity
        val device = DeviceState.device

        // Stop any active playback on the device
        if (device?.getCapability(MediaPlayer::class.java) != null) {
            activity.launchSession?.let { session ->
                session.close(null)
                activity.launchSession = null
            }
            activity.started = false
        }

        // Reset shared app state and finish
        AppState.device = null
        activity.finish()
    }
}
