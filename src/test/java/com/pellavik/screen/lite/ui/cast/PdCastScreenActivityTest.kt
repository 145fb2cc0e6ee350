package com.pellavik.screen.lite.ui.cast

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.cast.state.DeviceState
import app.cast.store.AppState
import com.connectsdk.core.MediaInfo
import com.connectsdk.device.PlatformDevice
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.sessions.LaunchSession
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.model.MediaFileEntity
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class PdCastScreenActivityTest {
    @After
    fun stopWebServer() {
        AppState.webServer?.stop()
        AppState.webServer = null
        DeviceState.reset()
    }

    @Test
    fun webServerServesOnlyTheMediaBeingCast() {
        val app = RuntimeEnvironment.getApplication()
        val bytes = ByteArray(20_000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) }
        val media = MediaFileEntity(Uri.fromFile(file), "clip.mp4", "video/mp4", bytes.size.toLong())
        val other = Uri.fromFile(File(app.cacheDir, "other.mp4").apply { writeBytes(byteArrayOf(1)) })

        Robolectric.buildActivity(
            PdCastScreenActivity::class.java,
            Intent(app, PdCastScreenActivity::class.java).putExtra("media_info_to_cast", media)
        ).setup()

        val served = get(media.uri.toString())
        assertEquals("video/mp4", served.getHeaderField("Content-Type"))
        assertArrayEquals(bytes, served.inputStream.use { it.readBytes() })
        assertEquals("Something wrong.", get(other.toString()).inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun playPauseTogglesTheTvAndBackOrCloseEndTheLaunch() {
        val app = RuntimeEnvironment.getApplication()
        val tv = connectFromTvScreen()
        val media = MediaFileEntity(Uri.parse("content://media/external/video/media/7"), "clip.mp4", "video/mp4", 10L)
        val intent = Intent(app, PdCastScreenActivity::class.java).putExtra("media_info_to_cast", media)

        val cast = Robolectric.buildActivity(PdCastScreenActivity::class.java, intent).setup().get()
        val playPause = cast.findViewById<ImageView>(R.id.castPlayPauseBtn)
        playPause.performClick()
        assertEquals(R.drawable.ic_play, shadowOf(playPause.drawable).createdFromResId)
        playPause.performClick()
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.drawable).createdFromResId)
        assertEquals(listOf("playMedia", "pause", "play"), tv.calls)

        cast.findViewById<View>(R.id.closeCastBtn).performClick()
        assertEquals("close", tv.calls.last())
        assertTrue(cast.isFinishing)

        val again = Robolectric.buildActivity(PdCastScreenActivity::class.java, intent).setup().get()
        again.findViewById<View>(R.id.pageBackBtn).performClick()
        assertEquals(listOf("playMedia", "close"), tv.calls.takeLast(2))
        assertTrue(again.isFinishing)
    }

    /** The TV screen in media mode: a found TV is picked, connects, and becomes the device being cast to. */
    private fun connectFromTvScreen(): Tv {
        val app = RuntimeEnvironment.getApplication()
        val tvScreen = Robolectric.buildActivity(PdTvScreenSelectActivity::class.java,
            Intent(app, PdTvScreenSelectActivity::class.java)).setup().get()
        val tv = Tv()
        tvScreen.onDeviceAdded(null, tv)
        shadowOf(Looper.getMainLooper()).idle()
        tvScreen.binding.listTvScreen.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        tvScreen.binding.listTvScreen.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertSame(tv, DeviceState.device)
        return tv
    }

    /** A found TV whose media player (the TV's side, not yet joined to the platform) notes each call. */
    private class Tv : PlatformDevice("Living room TV", "webOS TV", "Media player") {
        val calls = ArrayList<String>()

        init {
            putCapability(MediaPlayer::class.java, object : MediaPlayer {
                override fun playMedia(info: MediaInfo, shouldLoop: Boolean, listener: MediaPlayer.LaunchListener) {
                    calls += "playMedia"
                    listener.onSuccess(MediaPlayer.MediaLaunchObject(LaunchSession { calls += "close" },
                        object : MediaControl {
                            override fun play(listener: ResponseListener<Any>?) {
                                calls += "play"
                            }

                            override fun pause(listener: ResponseListener<Any>?) {
                                calls += "pause"
                            }
                        }))
                }
            })
        }
    }

    private fun get(uri: String): HttpURLConnection {
        val url = URL("http://127.0.0.1:8899/" + URLEncoder.encode(uri, "UTF-8"))
        return (url.openConnection() as HttpURLConnection).apply { readTimeout = 5_000; connectTimeout = 5_000 }
    }
}
