/*
 * Suspend function object that queries MediaStore for the external images, newest first by date
 * added. It turns each row into a MediaFileEntity tagged TYPE_IMAGE, with a content URI built from
 * the row id. The ID, name, MIME type and size column constants come from the Video and Audio
 * classes, but they name the same shared MediaStore columns, so the projection and lookups match.
 * A null cursor from the resolver is reported as an IOException.
 */
package app.media.adapter

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.pellavik.screen.lite.model.MediaFileEntity
import com.pellavik.screen.lite.ui.mediaselect.MediaFileViewModel
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

/**
 * Reads the images of the external storage, newest first.
 */
class LoadImagesCoroutine(
    val mediaFileViewModel: MediaFileViewModel,
    val context: Context,
) : suspend (CoroutineScope) -> ArrayList<MediaFileEntity> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<MediaFileEntity> {
        // On Android Q and later the external collection is requested by volume name; older
        // releases use the fixed EXTERNAL_CONTENT_URI constant.
        val collectionUri = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return context.contentResolver.query(
            collectionUri,
            arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE
            ),
            null,
            null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val list = arrayListOf<MediaFileEntity>()
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
            // getColumnIndex returns -1 for a missing column, whereas the name and type lookups
            // throw. Both of these columns are in the projection above.
            val idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val type = cursor.getString(typeColumn)
                val contentUri = ContentUris.withAppendedId(collectionUri, id)
                val size = cursor.getLong(sizeColumn)

                val data = MediaFileEntity(contentUri, name, type, size)
                data.mediaType = MediaFileAdapter.TYPE_IMAGE
                list += data
            }
            cursor.close()
            list
        } ?: throw IOException()
    }
}
