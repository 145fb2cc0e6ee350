/*
 * Click handler that toggles playback on the activity's media control, using activity.started as
 * the current state. It swaps the imageOne icon to show the next available action.
 */
package app.cast.listeners

import android.view.View
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.cast.PdCastScreenActivity

/**
 * Toggles between play and pause on the media control.
 */
internal class PlayPauseClickListener(
    private val activity: PdCastScreenActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = activity
        // Does nothing while mediaControl is null, for example after PlaybackCallback.onError has
        // cleared it.
        val control = activity.mediaControl ?: return
        // started true means playing, so pausing sets the play icon and playing sets the pause
        // icon.
        if (activity.started) {
            control.pause(null)
            activity.binding.imageOne.setImageResource(R.drawable.ic_play)
            activity.started = false
        } else {
            control.play(null)
            activity.binding.imageOne.setImageResource(R.drawable.ic_pause)
            activity.started = true
        }
    }
}
