/*
 * Click handler that only finishes the mirror activity, without stopping mirroring or touching
 * device state.
 */
package app.cast.listeners

import android.view.View
import com.pellavik.screen.lite.ui.cast.PdMirrorScreenActivity

/**
 * Finishes the mirror activity.
 */
internal class MirrorBackListener(
    private val activity: PdMirrorScreenActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
