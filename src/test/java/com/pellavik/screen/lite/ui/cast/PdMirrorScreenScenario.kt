/*
 * Robolectric tests that start screen mirroring from the TV selection screen in mirror mode and
 * check how it starts, fails and stops. openFromTvScreen adds a made-up TV, taps its row, answers
 * the capture request with the given result data, and builds the mirror screen from the intent
 * that the TV screen then starts. grantData puts a ProjectionGrant binder into that result, so a
 * test can see whether stopping reached the grant. Both tests read
 * ScreenMirroringControl.isRunning, DeviceState.isCasting and DeviceState.mirroring, and the
 * @After hook clears what a test leaves behind.
 */
package com.pellavik.screen.lite.ui.cast

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.cast.state.DeviceState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.connectsdk.device.PlatformDevice
import com.connectsdk.service.capability.ScreenMirroringControl
import com.pellavik.screen.lite.R
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Run by PdMirrorScreenActivityTest inside a network namespace: the TV screen it opens starts the platform (mDNS). */
@RunWith(RobolectricTestRunner::class)
class PdMirrorScreenScenario {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * DeviceState is read statically, so mirroring left from one test could carry into the next;
     * the safe call skips the stop when nothing is mirroring, and reset() clears the state either
     * way.
     */
    @After
    fun stopMirroring() {
        DeviceState.mirroring?.stopScreenMirroring(app, null)
        DeviceState.reset()
    }

    @Test
    fun grantingCaptureMirrorsToTheTvUntilStopIsConfirmed() {
        val grant = ProjectionGrant()
        // With a grant in the result data, the mirror screen has a projection to mirror, so
        // mirroring is already running once the screen is set up.
        val mirror = openFromTvScreen(grantData(grant))

        assertTrue(ScreenMirroringControl.isRunning(app))
        assertTrue(DeviceState.isCasting)
        assertEquals("Screen mirror succeed", ShadowToast.getTextOfLatestToast())

        mirror.findViewById<View>(R.id.mirrorStopBtn).performClick()
        // Stop does not end mirroring at once: it shows a MaterialDialog first, and the check
        // below shows mirroring still running while that dialog is open.
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(confirm.isShowing)
        assertTrue(ScreenMirroringControl.isRunning(app))
        confirm.getActionButton(WhichButton.POSITIVE).performClick()
        // Idling the main looper runs any work queued by the confirm click before the checks that
        // follow.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ScreenMirroringControl.isRunning(app))
        // stopped is set only by ProjectionGrant.stop(), so this shows the stop reached the system
        // side of the grant.
        assertTrue(grant.stopped)
        assertFalse(DeviceState.isCasting)
        assertNull(DeviceState.mirroring)
        assertTrue(mirror.isFinishing)
    }

    @Test
    fun mirroringThatCannotStartClosesTheScreen() {
        // The capture result carries no data.
        val noData = openFromTvScreen(null)
        // A null result gives the "Something wrong." toast and closes the screen.
        assertEquals("Something wrong.", ShadowToast.getTextOfLatestToast())
        assertTrue(noData.isFinishing)

        // The data holds no screen-capture grant, so no projection starts.
        val noGrant = openFromTvScreen(Intent())
        // An empty Intent gets past the null case but carries no projection binder, so a different
        // toast shows and no mirroring is left behind.
        assertEquals("Screen mirror failed", ShadowToast.getTextOfLatestToast())
        assertFalse(ScreenMirroringControl.isRunning(app))
        assertNull(DeviceState.mirroring)
        assertFalse(DeviceState.isCasting)
        assertTrue(noGrant.isFinishing)
    }

    /** The TV screen in mirror mode: a found TV is picked and screen capture answers with [data]. */
    private fun openFromTvScreen(data: Intent?): PdMirrorScreenActivity {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = Intent(app, PdTvScreenSelectActivity::class.java)
            .putExtra("intent_key_mirror_discovery_type", true)
        val tvScreen = Robolectric.buildActivity(PdTvScreenSelectActivity::class.java, intent).setup().get()
        val tv = PlatformDevice("Living room TV", "webOS TV", "Screen mirroring")
        // The device is handed straight to onDeviceAdded instead of waiting for discovery; the
        // idle that follows runs what that queues on the main looper before the list is read.
        tvScreen.onDeviceAdded(null, tv)
        shadowOf(Looper.getMainLooper()).idle()
        // A RecyclerView has no view holders until it is measured and laid out; a 1080 by 1920
        // layout creates the row at position 0 so it can be clicked.
        tvScreen.binding.listTvScreen.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        tvScreen.binding.listTvScreen.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The tap starts the capture request for a result; 8755 is the request code the TV screen
        // uses for it.
        val capture = shadowOf(tvScreen).nextStartedActivityForResult
        assertEquals(8755, capture.requestCode)
        // receiveResult hands RESULT_OK and the given data back to the TV screen, as the capture
        // dialog's answer would.
        shadowOf(tvScreen).receiveResult(capture.intent, Activity.RESULT_OK, data)
        val opened = shadowOf(tvScreen).nextStartedActivity
        assertEquals(PdMirrorScreenActivity::class.java.name, opened.component?.className)
        // The mirror screen is built from the intent the TV screen started, so its extras are the
        // ones the TV screen put there.
        return Robolectric.buildActivity(PdMirrorScreenActivity::class.java, opened).setup().get()
    }

    /** The result data of the system's screen-capture dialog: it holds the projection grant. */
    private fun grantData(grant: ProjectionGrant) = Intent().putExtras(Bundle().apply {
        // Under this key the grant's binder is put into the result extras.
        putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", grant.asBinder())
    })

    /** The system's side of a screen-capture grant (Robolectric has no media projection service). */
    private class ProjectionGrant : IMediaProjection.Stub() {
        // Set only by stop(); the first test reads it after the stop is confirmed.
        var stopped = false

        override fun start(callback: IMediaProjectionCallback?) {}
        override fun stop() {
            stopped = true
        }

        override fun canProjectAudio() = false
        // The grant allows video but not audio or secure video.
        override fun canProjectVideo() = true
        override fun canProjectSecureVideo() = false
        // Virtual display flags pass through unchanged.
        override fun applyVirtualDisplayFlags(flags: Int) = flags
        override fun registerCallback(callback: IMediaProjectionCallback?) {}
        override fun unregisterCallback(callback: IMediaProjectionCallback?) {}
        override fun getLaunchCookie(): ActivityOptions.LaunchCookie? = null
        // -1 stands for no task here, and no launch cookie is set either.
        override fun getTaskId() = -1
        override fun setLaunchCookie(cookie: ActivityOptions.LaunchCookie?) {}
        override fun setTaskId(taskId: Int) {}
        // The grant always reports itself as valid.
        override fun isValid() = true
        override fun notifyVirtualDisplayCreated(displayId: Int) {}
    }
}
