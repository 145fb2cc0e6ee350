package app.cast.listeners

import android.app.Presentation
import app.cast.state.DeviceState
import app.util.showToast
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import com.connectsdk.service.capability.ScreenMirroringControl

/**
 * Callback for screen mirroring start.
 * Shows the dialog while pairing and reports the result; on failure resets the device and finishes.
 */
internal class MirrorStartCallback(
    private val activity: PdMirrorScreenActivity,
) : ScreenMirroringControl.ScreenMirroringStartListener {
    /**
     * The dialog shown while pairing is dismissed in onStart for either outcome.
     */
    override fun onPairing() {
        activity.errorDialog.show()
    }

    override fun onStart(started: Boolean, presentation: Presentation?) {
        activity.errorDialog.dismiss()
        if (started) {
            activity.showToast("Screen mirror succeed")
        } else {
            // On failure DeviceState is reset before finishing; on success the activity stays
            // open.
            activity.showToast("Screen mirror failed")
            DeviceState.reset()
            activity.finish()
        }
    }
}
