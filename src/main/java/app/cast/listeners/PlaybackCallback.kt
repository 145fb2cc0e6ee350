/*
 * Receives the outcome of a media launch and records it on the cast activity. On success it stores
 * the launch session and media control and sets started, which the play/pause and close listeners
 * then read. On error it clears them along with AppState.device.
 */
package app.cast.listeners

import android.util.Log
import app.cast.store.AppState
import app.util.DebugFlags
import com.pellavik.screen.lite.ui.cast.PdCastScreenActivity
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError

/**
 * Launch listener for media casting result.
 * Handles success (store launch/media sessions) and error (clear state) paths.
 */
internal class PlaybackCallback(
    private val activity: PdCastScreenActivity,
) : MediaPlayer.LaunchListener {
    override fun onError(error: ServiceCommandError) {
        if (DebugFlags.debugEnabled) {
            Log.d("PandaLogTag", "Error casting media $error")
        }
        // Reset state on error
        activity.launchSession?.let {
            activity.launchSession = null
            activity.started = false
        }
        activity.mediaControl = null
        AppState.device = null
    }

    override fun onSuccess(launchObj: MediaPlayer.MediaLaunchObject) {
        if (DebugFlags.debugEnabled) {
            Log.d("PandaLogTag", "Started casting media")
        }
        activity.launchSession = launchObj.launchSession
        activity.mediaControl = launchObj.mediaControl
        activity.started = true
    }
}
