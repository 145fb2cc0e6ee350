package app.cast.listeners

import app.ads.AdRunnable
import app.cast.state.DeviceState
import com.pellavik.screen.lite.base.PdApplication
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import p2.e_2

/**
 * Dismisses the activity's dialog and stops screen mirroring.
 * Called when user proceeds in stop mirror dialog.
 */
internal class StopMirrorAction(
    private val activity: PdMirrorScreenActivity,
) : (e_2) -> Unit {
    /**
     * The dialog argument is not used; with no mirroring control set, nothing is stopped and the
     * callback never runs.
     */
    override fun invoke(dialog: e_2) {
        activity.errorDialog.value.dismiss()
        val device = DeviceState.device
        val adCallback = AdRunnable(activity, 1)
        DeviceState.mirroringControl?.stopScreenMirroring(
            PdApplication.getInstance(),
            adCallback,
        )
    }
}
