/*
 * Robolectric tests of the media selection screen against a fake media store. MediaStoreProvider
 * is registered under MediaStore.AUTHORITY and answers each query with two rows of the kind its
 * URI names. Each test builds the screen with current_media_type 1, 2 or 3 and uses
 * awaitMainLooper to wait until the background load reaches the adapter, then checks the items and
 * the icons of the first row. With no provider registered, the empty text shows instead of the
 * list.
 */
package com.pellavik.screen.lite.ui.mediaselect

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.media.adapter.MediaFileAdapter
import com.pellavik.screen.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PdMediaSelectActivityTest {
    /** The media store with two files of each kind, newest first, as the loaders ask for them. */
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val files = when (uri.pathSegments[1]) {
                "images" -> listOf("beach.jpg" to "image/jpeg", "cat.png" to "image/png")
                "video" -> listOf("clip.mp4" to "video/mp4", "talk.webm" to "video/webm")
                else -> listOf("song.mp3" to "audio/mpeg", "memo.ogg" to "audio/ogg")
            }
            // The cursor takes its columns from the caller's projection, so it fits whichever
            // columns the loader asks for; projection!! means a null projection throws.
            return MatrixCursor(projection).apply {
                files.forEachIndexed { i, (name, mime) ->
                    addRow(projection!!.map {
                        when (it) {
                            // Ids count down from 7: the first file gets 7 and the second 6.
                            MediaStore.MediaColumns._ID -> 7L - i
                            MediaStore.MediaColumns.DISPLAY_NAME -> name
                            MediaStore.MediaColumns.MIME_TYPE -> mime
                            else -> 1200L // size, duration
                        }
                    })
                }
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun photoListShowsTheImagesOfTheMediaStore() {
        // Registering under the media store authority sends the screen's content resolver queries
        // to this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val intent = Intent(RuntimeEnvironment.getApplication(), PdMediaSelectActivity::class.java)
            .putExtra("current_media_type", 1)
        // Type 1 is the photo list, the one that loads the images kind.
        val activity = Robolectric.buildActivity(PdMediaSelectActivity::class.java, intent).setup().get()

        awaitMainLooper { activity.adapter.items.isNotEmpty() }
        assertEquals(listOf("beach.jpg", "cat.png"), activity.adapter.items.map { it.name })
        assertEquals("image/jpeg", activity.adapter.items[0].path)
        assertEquals(View.VISIBLE, activity.binding.recyclerView.visibility)
    }

    @Test
    fun eachMediaTypeDrawsRowsOfItsOwnKind() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // The provider is registered once, and each type builds its own screen against it.
        for (type in listOf(1, 2, 3)) {
            val intent = Intent(RuntimeEnvironment.getApplication(), PdMediaSelectActivity::class.java)
                .putExtra("current_media_type", type)
            val activity = Robolectric.buildActivity(PdMediaSelectActivity::class.java, intent).setup().get()
            awaitMainLooper { activity.adapter.items.isNotEmpty() }
            // The cast to MediaFileAdapter.ViewHolder gives access to the row binding; position 0
            // is the first file the provider returned.
            val row = (activity.binding.recyclerView.findViewHolderForAdapterPosition(0) as MediaFileAdapter.ViewHolder).binding
            when (type) {
                // A photo: its thumbnail only, no play or arrow icon.
                1 -> assertEquals(View.GONE, row.iconLeft.visibility)
                // Audio: the media store's audio files; no thumbnail; the camera icon and the arrow.
                2 -> {
                    assertEquals(listOf("song.mp3", "memo.ogg"), activity.adapter.items.map { it.name })
                    // createdFromResId tells which drawable resource the icon was loaded from.
                    assertEquals(R.drawable.camera, shadowOf(row.iconRight.drawable).createdFromResId)
                    assertEquals(R.drawable.ic_arrow_right, shadowOf(row.iconLeft.drawable).createdFromResId)
                }
                // A video: the play icon beside its thumbnail.
                3 -> {
                    assertEquals(View.VISIBLE, row.iconLeft.visibility)
                    assertEquals(R.drawable.ic_play, shadowOf(row.iconLeft.drawable).createdFromResId)
                }
            }
        }
    }

    @Test
    fun aMediaStoreWithoutAnswerShowsTheEmptyText() {
        // No provider is registered in this test, so the video query gets no rows and the screen
        // shows its empty state; type 3 picks the Videos wording.
        val intent = Intent(RuntimeEnvironment.getApplication(), PdMediaSelectActivity::class.java)
            .putExtra("current_media_type", 3)
        val activity = Robolectric.buildActivity(PdMediaSelectActivity::class.java, intent).setup().get()

        // The empty state is reached once containerFrame becomes visible.
        awaitMainLooper { activity.binding.containerFrame.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.recyclerView.visibility)
        assertEquals("No Videos found on this phone", activity.binding.emptyText.text.toString())
    }

    /** The list is loaded on a background thread and handed to the main looper. */
    private fun awaitMainLooper(done: () -> Boolean) {
        // Polls every 10 ms for up to 5 s of real time and idles the main looper each time; on
        // timeout it returns quietly, and the asserts after it fail instead.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
