/*
 * Starts PdCastScreenActivity with a media extra, then fetches from a local HTTP server on port
 * 8899, with the URL-encoded media URI as the path. One test expects the cast file with its MIME
 * type, and a fixed "Something wrong." body for any other URI. The other expects a content URI
 * whose stream arrives bit by bit through a pipe to be served whole. After each test the static
 * server is stopped and cleared, and DeviceState is reset.
 */
package com.pellavik.screen.lite.ui.cast

import android.content.Intent
import android.net.Uri
import app.cast.state.DeviceState
import app.cast.store.AppState
import com.pellavik.screen.lite.model.MediaFileEntity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.PipedInputStream
import java.io.PipedOutputStream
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
        // 20,000 bytes repeat the values 0 to 250, so a lost or repeated chunk changes the bytes
        // being compared.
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
    fun mediaThatItsProviderHandsOutThroughAPipeIsServedWhole() {
        val app = RuntimeEnvironment.getApplication()
        val bytes = ByteArray(20_000) { (it % 251).toByte() }
        val uri = Uri.parse("content://media/external/audio/media/7")
        val media = MediaFileEntity(uri, "song.mp3", "audio/mpeg", bytes.size.toLong())
        // A provider's stream as a pipe: only what the writer has put in so far is available.
        val pipe = PipedInputStream()
        val writer = PipedOutputStream(pipe)
        // A pipe's writer blocks whenever the small pipe buffer is full until the reader drains
        // it, so writing runs on its own thread. The daemon flag keeps that thread from holding
        // the JVM open.
        Thread { writer.use { it.write(bytes) } }.apply { isDaemon = true }.start()
        shadowOf(app.contentResolver).registerInputStream(uri, pipe)

        Robolectric.buildActivity(
            PdCastScreenActivity::class.java,
            Intent(app, PdCastScreenActivity::class.java).putExtra("media_info_to_cast", media)
        ).setup()

        assertArrayEquals(bytes, get(uri.toString()).inputStream.use { it.readBytes() })
    }

    private fun get(uri: String): HttpURLConnection {
        // The whole media URI is URL-encoded into a single path segment after the port.
        val url = URL("http://127.0.0.1:8899/" + URLEncoder.encode(uri, "UTF-8"))
        return (url.openConnection() as HttpURLConnection).apply { readTimeout = 5_000; connectTimeout = 5_000 }
    }
}
