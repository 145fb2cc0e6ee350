/*
 * Click handler that builds a confirmation dialog from string resources and shows it. Its proceed
 * button runs StopMirrorAction, which stops mirroring.
 */
package app.cast.listeners

import android.view.View
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Shows the dialog for stopping mirroring.
 */
internal class MirrorStopListener(
    private val activity: PdMirrorScreenActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = MaterialDialog(activity)
        dialog.title(R.string.stop_mirror_title)
        dialog.message(R.string.stop_mirror_message)
        dialog.show()
        // Each click creates a new dialog and a new StopMirrorAction, both bound to the same
        // activity.
        dialog.positiveButton(R.string.common_button_proceed, click = StopMirrorAction(activity))
    }
}
