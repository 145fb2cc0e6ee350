package app.cast.listeners

import app.ads.AdRunnable
import app.cast.state.DeviceState
import com.pellavik.screen.lite.base.PdApplication
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dismisses the activity's dialog and stops screen mirroring.
 * Called when user proceeds in stop mirror dialog.
 */
internal class StopMirrorAction(
    private val activity: PdMirrorScreenActivity,
) : (MaterialDialog) -> Unit {
    /**
     * The dialog argument is not used; with no mirroring control set, nothing is stopped and the
     * callback never runs.
     */
    override fun invoke(dialog: MaterialDialog) {
        activity.errorDialog.dismiss()
        val device = DeviceState.device
        val adCallback = AdRunnable(activity, 1)
        DeviceState.mirroring?.stopScreenMirroring(
            PdApplication.instance,
            adCallback,
        )
    }
}
