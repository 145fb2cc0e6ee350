/*
 * Tests the welcome screen's timed start view and where a click on it leads. The first test steps
 * the looper to just before and just after the view appears. The second stores an ad config before
 * the screen starts, polls for background config loading, and expects the click to open the how-to
 * screen instead of MainActivity. Static ConfigFilters state is reset after every test.
 */
package com.pellavik.screen.lite.ui

import android.net.ConnectivityManager
import android.view.View
import app.cast.state.ConfigFilters
import app.util.AddressUtil
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.howto.PdCastHowToActivity
import com.qaqa.utils.PrefsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PdWelcomeActivityTest {
    /**
     * The config fields are static, so clearing them stops one test's loaded config from steering
     * the next test's path.
     */
    @After
    fun resetConfig() {
        ConfigFilters.config = null
        ConfigFilters.enabled = false
        ConfigFilters.ready = false
    }

    @Test
    fun startButtonShowsAfterTheDelayAndOpensMainWithTheNetworkState() {
        val welcome = Robolectric.buildActivity(PdWelcomeActivity::class.java).setup().get()
        // At 2.6 s the start view is still gone. At 2.8 s it is visible, so it appears within that
        // 200 ms window.
        ShadowLooper.idleMainLooper(2_600, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, welcome.binding.subtitleView.visibility)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, welcome.binding.subtitleView.visibility)
        assertEquals(View.GONE, welcome.binding.titleView.visibility)

        welcome.binding.subtitleView.performClick()
        val intent = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertTrue(welcome.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // The expected label follows whatever connectivity the test environment reports, so the
        // check holds with or without an active network.
        val expected = if (connectivity.activeNetworkInfo?.isConnected == true) R.string.connected else R.string.not_connected
        assertEquals(main.getString(expected), main.binding.actionText.text.toString())
    }

    @Test
    fun aConfigThatDoesNotEnterMainOpensTheHowToScreenThroughTheAdGate() {
        waitFor { !ConfigFilters.loading }
        // Where the loader reads the ad config that the remote config left; the first start's
        // placement asks for an interstitial, and none is ever ready.
        val config = """{"globalCfg":{"wlcInnerAutoEnterMain":false},
            "inAdCfgs":{"inn_wlc_to_main_f":{"maxVersion":100,"isCldShow":true}}}"""
        // commit writes synchronously, so the value is stored before the activity below starts.
        PrefsUtils.prefs.edit().putString(AddressUtil.decodeText(""), config).commit()
        val welcome = Robolectric.buildActivity(PdWelcomeActivity::class.java).setup().get()
        // Waits in real time until the config is set, then advances the looper past the start
        // delay.
        waitFor { ConfigFilters.config != null }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        welcome.binding.subtitleView.performClick()
        val intent = shadowOf(welcome).nextStartedActivity
        assertEquals(PdCastHowToActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("from_wlc_key", false))
        assertTrue(welcome.isFinishing)
    }

    /**
     * Polls every 5 ms of wall-clock time and fails with "timed out" after 5 seconds. Sleeping
     * does not advance Robolectric's main looper, so only work on other threads can satisfy the
     * condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }
}
