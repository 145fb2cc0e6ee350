/*
 * Runs inside TvOnThePlatformTest's network namespace with no TV running. The Wi-Fi shadow reports
 * a loopback address, the TV screen opens with its spinner showing, and the main looper's clock is
 * moved on to show that the empty view is still hidden at 9 s but visible at 10 s, with the
 * spinner gone. The finally block stops DeviceRegistry and AppPlatform even when an assert fails,
 * so nothing the screen started keeps running.
 */
package com.pellavik.screen.lite.ui.tvselect

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import platformcore.AppPlatform
import player.device.DeviceRegistry
import java.net.InetAddress
import java.time.Duration

/**
 * Inside TvOnThePlatformTest's namespace with no TV running: the TV screen searches through its scan window,
 * then shows the empty view instead of the spinner.
 */
@RunWith(RobolectricTestRunner::class)
class NoTvScenario {
    @Test
    fun noTvShowsTheEmptyViewAfterTheScanWindow() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        try {
            val screen = Robolectric.buildActivity(PdTvScreenSelectActivity::class.java,
                Intent(app, PdTvScreenSelectActivity::class.java)).setup().get()
            assertEquals(View.VISIBLE, screen.binding.progressTvSearching.visibility)
            // idleFor moves the looper clock instead of waiting in real time; at 9 s the scan
            // window is not yet over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            assertEquals(View.GONE, screen.binding.noDeviceView.visibility)
            // One more second (9 + 1 = 10 s) passes the end of the scan window, so the screen
            // swaps the spinner for the empty view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(View.VISIBLE, screen.binding.noDeviceView.visibility)
            assertEquals(View.GONE, screen.binding.progressTvSearching.visibility)
        } finally {
            DeviceRegistry.stop()
            AppPlatform.stop()
        }
    }
}
