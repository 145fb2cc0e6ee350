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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PdMediaSelectActivityTest {
    /** The media store with two images, newest first, as the image loader asks for them. */
    class TwoImagesProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf(7L, "beach.jpg", "image/jpeg", 1200L))
                addRow(arrayOf(3L, "cat.png", "image/png", 800L))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun photoListShowsTheImagesOfTheMediaStore() {
        Robolectric.setupContentProvider(TwoImagesProvider::class.java, MediaStore.AUTHORITY)
        val intent = Intent(RuntimeEnvironment.getApplication(), PdMediaSelectActivity::class.java)
            .putExtra("current_media_type", 1)
        val activity = Robolectric.buildActivity(PdMediaSelectActivity::class.java, intent).setup().get()

        awaitMainLooper { activity.adapter.items.isNotEmpty() }
        assertEquals(listOf("beach.jpg", "cat.png"), activity.adapter.items.map { it.name })
        assertEquals("image/jpeg", activity.adapter.items[0].path)
        assertEquals(View.VISIBLE, activity.binding.recyclerView.visibility)
    }

    @Test
    fun aMediaStoreWithoutAnswerShowsTheEmptyText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PdMediaSelectActivity::class.java)
            .putExtra("current_media_type", 3)
        val activity = Robolectric.buildActivity(PdMediaSelectActivity::class.java, intent).setup().get()

        awaitMainLooper { activity.binding.containerFrame.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.recyclerView.visibility)
        assertEquals("No Videos found on this phone", activity.binding.emptyText.text.toString())
    }

    /** The list is loaded on a background thread and handed to the main looper. */
    private fun awaitMainLooper(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
