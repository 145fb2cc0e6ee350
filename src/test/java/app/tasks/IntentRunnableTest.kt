/*
 * Checks under Robolectric what IntentRunnable does when the recorder's MediaRecorder throws from
 * stop: the MediaRecorder must still be released, and the recorder's reference to it must be
 * cleared.
 */
package app.tasks

import android.media.MediaRecorder
import capture.ScreenRecorder
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntentRunnableTest {
    @Test
    fun aRecorderStoppedBeforeItRecordedAnythingIsStillReleased() {
        var released = false
        val recorder = ScreenRecorder()
        // This subclass records that release was called and then still runs the real release.
        @Suppress("DEPRECATION")
        recorder.mediaRecorder = object : MediaRecorder() {
            // As the platform does when no data was recorded yet.
            override fun stop() { throw RuntimeException("stop failed.") }
            override fun release() { released = true; super.release() }
        }

        IntentRunnable(recorder, 3).run()

        assertTrue(released)
        assertNull(recorder.mediaRecorder)
    }
}
