package app.cast.listeners

import android.view.View
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import p2.e_2

/**
 * Shows the dialog for stopping mirroring.
 */
internal class MirrorStopListener(
    private val activity: PdMirrorScreenActivity,
) : (View) -> Unit {
    /**
     * A new dialog is built on every click; StopMirrorAction is bound to the proceed button, so
     * opening the dialog stops nothing.
     */
    override fun invoke(view: View) {
        val dialog = e_2(activity)
        e_2.e(dialog, R.string.stop_mirror_title)
        e_2.b(dialog, R.string.stop_mirror_message, null, 6)
        dialog.a()
        e_2.d(dialog, R.string.common_button_proceed, StopMirrorAction(activity), 2)
    }
}
