package com.pellavik.screen.lite.ui.tvselect

import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ads.AdStateHolder
import app.cast.state.DeviceState
import app.cast.store.AppState
import com.connectsdk.discovery.DiscoveryManager
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.model.MediaFileEntity
import com.pellavik.screen.lite.ui.cast.PdCastScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import platformcore.AppPlatform
import player.device.DeviceRegistry
import tv.TvProcess
import java.io.File
import java.net.InetAddress
import java.time.Duration

/**
 * Inside TvOnThePlatformTest's namespace, with the TV stand-in running as a process of its own: the TV screen lists
 * it by name, a tap connects it (DeviceState holds it, the cast state is on), and casting a video has the TV fetch
 * the file from the app's server and play it; pause and play reach it, and close (or back) stops it. Opened again,
 * the TV screen lists the TV again; once the TV has stopped, it doesn't connect, and is dropped by the next search.
 */
@RunWith(RobolectricTestRunner::class)
class TvOnThePlatformScenario {
    @Test
    fun theTvIsListedConnectedAndCastTo() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        // The TV runs as a separate process. Its output is the only record of what it received.
        val tv = TvProcess.start("Living Room TV")
        try {
            val opened = listedTv()
            val screen = opened.get()
            val row = screen.binding.listTvScreen.findViewHolderForAdapterPosition(0)!!.itemView
            row.performClick()
            // Connecting goes over the network, so the looper is idled in real time until the
            // device is set.
            idleUntil(30_000) { DeviceState.device != null }
            assertSame(screen.adapter.devices[0], DeviceState.device)
            // The shared live data turns true once a TV is connected.
            assertEquals(true, AdStateHolder.viewModel.stateLiveData.value)
            assertTrue(screen.isFinishing)
            // The TV screen is torn down, so the cast screens that follow run alone.
            opened.pause().stop().destroy()

            val bytes = ByteArray(20_000) { (it % 251).toByte() }
            val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) }
            val media = MediaFileEntity(Uri.fromFile(file), "clip.mp4", "video/mp4", bytes.size.toLong())
            val cast = cast(media)
            // The TV logs the byte count and type of what it fetched. 20000 matches the file
            // written above.
            assertTrue(tv.output(), tv.output().contains("TV fetched 20000 bytes, video/mp4"))
            assertTrue(tv.output(), tv.output().contains("TV play"))

            val playPause = cast.findViewById<View>(R.id.castPlayPauseBtn)
            playPause.performClick()
            // Earlier calls remain in the output, so each control is checked as the TV's latest
            // player call.
            awaitLast(tv, "TV pause").let { assertTrue(tv.output(), it) }
            playPause.performClick()
            awaitLast(tv, "TV play").let { assertTrue(tv.output(), it) }
            cast.findViewById<View>(R.id.closeCastBtn).performClick()
            awaitLast(tv, "TV stop").let { assertTrue(tv.output(), it) }
            assertTrue(cast.isFinishing)

            // Back on a second cast screen must stop the TV as close did. The count of two
            // confirms both stops.
            cast(media).findViewById<View>(R.id.pageBackBtn).performClick()
            awaitLast(tv, "TV stop").let { assertTrue(tv.output(), it) }
            // \b keeps longer words such as "stopped" out of the count.
            assertEquals(2, Regex("TV stop\\b").findAll(tv.output()).count())

            // The TV stops while a TV screen lists it: a tap doesn't connect it, and the TV screen opened again
            // searches, has the known TV verified and no longer lists it.
            val stale = listedTv()
            // The TV is stopped after the screen has listed it, so the row is stale when tapped.
            tv.stop()
            stale.get().binding.listTvScreen.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue(idleUntil(30_000) { ShadowToast.getTextOfLatestToast() == "Connection Failed" })
            assertNull(DeviceState.device)
            stale.pause().stop().destroy()
            val reopened = Robolectric.buildActivity(PdTvScreenSelectActivity::class.java,
                Intent(app, PdTvScreenSelectActivity::class.java)).setup()
            // Listed at first, it is dropped once the search's verification finds it gone (half a second here).
            idleUntil(10_000) { false }
            // Then 10 s of looper time pass, so the scan window closes and the empty view can
            // show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            assertEquals(0, reopened.get().adapter.itemCount)
            assertEquals(View.VISIBLE, reopened.get().binding.noDeviceView.visibility)
            reopened.pause().stop().destroy()
        } finally {
            // The TV process, the static web server and the platform would otherwise outlive a
            // failed run.
            tv.stop()
            AppState.webServer?.stop()
            AppState.webServer = null
            DeviceState.reset()
            DeviceRegistry.stop()
            AppPlatform.stop()
        }
    }

    /** The TV screen, once it lists the TV by its name. */
    private fun listedTv(): ActivityController<PdTvScreenSelectActivity> {
        val app = RuntimeEnvironment.getApplication()
        val opened = Robolectric.buildActivity(PdTvScreenSelectActivity::class.java,
            Intent(app, PdTvScreenSelectActivity::class.java)).setup()
        val screen = opened.get()
        // Allows up to two minutes of real time for discovery to find the TV.
        idleUntil(120_000) { screen.adapter.itemCount != 0 }
        val list = screen.binding.listTvScreen
        // Robolectric leaves the list unmeasured, so it is laid out by hand. Otherwise no view
        // holder would exist.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Living Room TV", row.findViewById<TextView>(R.id.device_name).text.toString())
        return opened
    }

    /** The cast screen for the media, once its launch on the TV has answered. */
    private fun cast(media: MediaFileEntity): PdCastScreenActivity {
        val app = RuntimeEnvironment.getApplication()
        val cast = Robolectric.buildActivity(PdCastScreenActivity::class.java,
            Intent(app, PdCastScreenActivity::class.java).putExtra("media_info_to_cast", media)).setup().get()
        // mediaControl is set once the TV answers the launch. Until then the controls have nothing
        // to send to.
        idleUntil(30_000) { cast.mediaControl != null }
        return cast
    }

    /** Runs the main looper for up to [millis] of real time, until [done]; whether it is done. */
    private fun idleUntil(millis: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // Checks once more after the loop, so a condition met on the last pass still counts.
        return done()
    }

    /** Whether the TV's last player call, within 10 s, is the one given. */
    private fun awaitLast(tv: TvProcess, call: String): Boolean {
        val end = System.currentTimeMillis() + 10_000
        // Only player calls count. Other lines of TV output are ignored when finding the last
        // call.
        fun last() = Regex("TV (setMediaSource|play|pause|stop|seek)\\b.*").findAll(tv.output()).lastOrNull()?.value
        while (last() != call && System.currentTimeMillis() < end) Thread.sleep(100)
        return last() == call
    }
}
