/*
 * Casts one media file to the selected device by serving it from a small HTTP server on this
 * phone. onCreate makes sure AppState.webServer is listening on port 8899, then builds a URL made
 * of this phone's address and the file's encoded URI. It wraps that URL in a MediaInfo and hands
 * it to the device's MediaPlayer capability, with PlaybackCallback receiving the outcome. The
 * buttons hand their clicks to listener objects built around this activity.
 */
package com.pellavik.screen.lite.ui.cast

import android.os.Bundle
import android.util.Log
import app.ads.BaseActivity
import app.binding.CastScreenBinding
import app.cast.listeners.BackClickListener
import app.cast.listeners.CloseClickListener
import app.cast.listeners.PlayPauseClickListener
import app.cast.listeners.PlaybackCallback
import app.cast.state.DeviceState
import app.cast.store.AppState
import app.util.DebugFlags
import app.util.setOnClick
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.base.PdApplication
import com.pellavik.screen.lite.model.MediaFileEntity
import com.connectsdk.core.MediaInfo
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.sessions.LaunchSession
import com.koushikdutta.async.AsyncServer
import util.NetworkUtils
import java.net.URLEncoder

class PdCastScreenActivity : BaseActivity() {
    lateinit var binding: CastScreenBinding
    /**
     * These are public and mutable so code outside the class can set them; nothing in this
     * activity assigns them.
     */
    var mediaControl: MediaControl? = null
    var launchSession: LaunchSession? = null
    var started = false
    private var mediaFile: MediaFileEntity? = null

    override fun finish() {
        // The screen closes only when showAdOrRun runs the super.finish lambda.
        showAdOrRun({ super.finish() }, "inn_cast_exit")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CastScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(R.color.color_bg_primary)
        mediaFile = intent.extras?.getParcelable("media_info_to_cast")
        val port = 8899
        if (DebugFlags.debugEnabled) Log.d("PandaLogTag", "Try start WebServer === > > ")
        // A null server and a localPort of -1 both count as not running. A running server is kept
        // in shared AppState, so reopening this screen does not bind port 8899 again.
        if ((AppState.webServer?.localPort ?: -1) != -1) {
            if (DebugFlags.debugEnabled) Log.d("PandaLogTag", "WebServer already running, not restart")
        } else {
            val myRouter by AppState.routerLazy
            val respHandler by AppState.responseHandlerLazy
            // The cast URL puts the encoded file URI in its path, so the route has to accept any
            // path.
            myRouter.get("/.*", respHandler)
            if (DebugFlags.debugEnabled) Log.d("PandaLogTag", "WebServer starting listening $port")
            val webServer = myRouter.listen(AsyncServer.getDefault(), port)
            AppState.webServer = webServer
        }
        binding.imageTwo.setOnClick {
            BackClickListener(this)(it)
        }
        binding.imageOne.setOnClick {
            PlayPauseClickListener(this)(it)
        }
        binding.imageThree.setOnClick {
            CloseClickListener(this)(it)
        }

        mediaFile?.let {
            val dIpAddress =
                if (NetworkUtils.isConnected(PdApplication.instance))
                    ("http://" + NetworkUtils.getLocalIpAddress(PdApplication.instance)) +
                            (":$port/") else ""
            val path = dIpAddress + URLEncoder.encode(
                it.uri?.toString() ?: "", "UTF-8"
            )
            val url: String

            val title = getString(R.string.app_name)
            val description = getString(R.string.app_func_dsp)
            val mimeType = it.path ?: ""
            url = path
            val mediaInfo: MediaInfo =
                MediaInfo.Builder(url, mimeType).setTitle(title)
                    .setDescription(description)
                    .setIcon("")
                    .build()

            val log =
                "Start casting originFilePath=" + it.uri + " mediaUrl=" + url + "  mimeType:" + mimeType
            if (DebugFlags.debugEnabled) Log.d("PandaLogTag", log)

            AppState.currentMedia = mediaFile

            // If no device is selected or the device lacks MediaPlayer, nothing is sent, but the
            // title and status below are still filled in.
            DeviceState.device?.getCapability(MediaPlayer::class.java)?.playMedia(
                mediaInfo,
                true,
                PlaybackCallback(this)
            )

            binding.titleView.text = mediaFile!!.name
            binding.subtitleView.text = DeviceState.statusText()
        }
    }

    private fun mediaPlayPause() {
        val control = mediaControl ?: return
        if (started) {
            control.pause(null)
        } else {
            control.play(null)
        }
    }


}
