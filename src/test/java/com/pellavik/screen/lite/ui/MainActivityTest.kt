/*
 * Drives MainActivity under Robolectric by clicking its controls. Results are read from the shadow
 * activity's queue of started intents, from toasts and from the connectivity manager's registered
 * callbacks. The drawer slide is stepped by hand, and media permissions are granted or denied to
 * pick a path. The ad test flips a stored flag twice so that it ends as it began.
 */
package com.pellavik.screen.lite.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.view.GravityCompat
import app.ads.AdTestSettings
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.howto.PdCastHowToActivity
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity
import com.pellavik.screen.lite.ui.web.PdWebEntranceActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import util.NetworkUtils
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = controller.get()

    @Test
    fun drawerOpensAndCloses() {
        main.binding.drawerSwitch.performClick()
        slideDrawer()
        assertTrue(main.binding.drawerLayout.isDrawerOpen(GravityCompat.END))
        main.binding.drawerCloseBtn.performClick()
        slideDrawer()
        assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.END))
    }

    @Test
    fun drawerRowsShareContactAndShowThePrivacyPolicy() {
        main.binding.drawerShareLl.performClick()
        // The share and contact rows start a wrapping intent, so the real intent is read from its
        // EXTRA_INTENT.
        val share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.pellavik.screen.lite",
            share.getStringExtra(Intent.EXTRA_TEXT))

        main.binding.drawerContactUsLl.performClick()
        val mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The address travels in EXTRA_EMAIL, while the data holds only the mailto: scheme.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("contact@developer.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        main.binding.drawerPrivacyLl.performClick()
        val privacy = nextStarted()
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("http://www.developer.example/privacypolicy.html", privacy.dataString)
    }

    @Test
    fun helpMirrorAndWebButtonsPassTheAdGateToTheirScreens() {
        main.binding.helpGuideBtn.performClick()
        val help = nextStarted()
        assertEquals(PdCastHowToActivity::class.java.name, help.component?.className)
        // Opened from the main screen, the help screen gets no from_wlc_key. Only the welcome
        // screen's path in PdWelcomeActivityTest sets it to true.
        assertFalse(help.hasExtra("from_wlc_key"))

        main.binding.screenMirrorCastBtn.performClick()
        val mirror = nextStarted()
        assertEquals(PdTvScreenSelectActivity::class.java.name, mirror.component?.className)
        assertTrue(mirror.getBooleanExtra("intent_key_mirror_discovery_type", false))

        main.binding.webBtn.performClick()
        assertEquals(PdWebEntranceActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun mediaButtonsWithThePermissionOpenTheListOfTheirType() {
        shadowOf(main.application).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        // Each button is paired with its expected current_media_type value: image 1, video 3,
        // audio 2.
        for ((button, type) in listOf(main.binding.selectImageBtn to 1, main.binding.selectVideoBtn to 3, main.binding.selectAudioBtn to 2)) {
            button.performClick()
            // Lets the work that the click posted to the main looper run before the started
            // intents are read.
            ShadowLooper.idleMainLooper()
            val list = nextStarted()
            assertEquals(PdMediaSelectActivity::class.java.name, list.component?.className)
            assertEquals(type, list.getIntExtra("current_media_type", 0))
        }
    }

    @Test
    fun aDeniedMediaPermissionShowsTheToastAndOpensNothing() {
        main.binding.selectImageBtn.performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions)
        // The denial is delivered by hand, using the request code and permissions Robolectric
        // recorded, as the system dialog's answer would be.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()

        assertEquals(
            main.getString(R.string.app_name) + " need the storage permission to show the media files.",
            ShadowToast.getTextOfLatestToast()
        )
        // Drains every remaining started intent. generateSequence stops at the first null, when
        // the queue is empty.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }
        assertTrue(started.none { it == PdMediaSelectActivity::class.java.name })
    }

    @Test
    fun adTestRowFlipsTheMmkvFlag() {
        val before = AdTestSettings.isTestEnabled()
        main.binding.headerPanel.performClick()
        assertEquals(!before, AdTestSettings.isTestEnabled())
        assertTrue(main.binding.titleView.text.endsWith(" testEnable:${!before}"))
        // The second click must bring the flag back to the value read before the first one.
        main.binding.headerPanel.performClick()
        assertEquals(before, AdTestSettings.isTestEnabled())
    }

    @Test
    fun theSharedNetworkCallbackIsRegisteredOnlyWhileAMainScreenLives() {
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // recreate destroys the set-up activity and builds a new one, so the check covers
        // registration by a newly created screen.
        controller.recreate()
        assertTrue(NetworkUtils.connectivityCallback in connectivity.networkCallbacks)
        // Once the only live screen is torn down, the single shared callback object must be gone
        // from the manager.
        controller.pause().stop().destroy()
        assertFalse(NetworkUtils.connectivityCallback in connectivity.networkCallbacks)
    }

    /** Robolectric draws no frames: step the drawer's slide as each frame's draw would. */
    private fun slideDrawer() = repeat(40) {
        main.binding.drawerLayout.computeScroll()
        // Forty 16 ms steps advance the main looper 640 ms in all.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Each call takes the next started intent in order and removes it from the queue. It returns
     * null once none are left.
     */
    private fun nextStarted(): Intent = shadowOf(main).nextStartedActivity
}
