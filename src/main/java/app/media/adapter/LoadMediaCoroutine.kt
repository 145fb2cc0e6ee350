/*
 * Suspend function object that queries MediaStore for the external videos, or for audio files when
 * isVideo is false, newest first by date added. It builds one MediaFileEntity per row, with a
 * content URI from the row id and the duration stored in timestamp. Each entity is tagged
 * TYPE_VIDEO or TYPE_ALBUM, matching the constants MediaFileAdapter switches on. The Video column
 * constants used in the lookups name the same MediaStore columns as the Audio ones, so both
 * projections resolve. A null cursor becomes an IOException.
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
 * Reads the videos or, when [isVideo] is false, the audio files of the external storage, newest first.
 */
class LoadMediaCoroutine(
    val context: Context,
    val mediaFileViewModel: MediaFileViewModel,
    val isVideo: Boolean,
) : suspend (CoroutineScope) -> ArrayList<MediaFileEntity> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<MediaFileEntity> {
        // Chooses one of four URIs: the Video or Audio collection, each taken by volume name on
        // Android Q and later or from the legacy constant before that.
        val collectionUri = if (isVideo) when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Video.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        else when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // The two projections differ only in which class supplies the constants; both request ID,
        // name, MIME type, duration and size, in that order.
        return context.contentResolver.query(
            collectionUri,
            if (isVideo) arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
            )
            else arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE
            ),
            null,
            null,
            if (isVideo) MediaStore.Video.Media.DATE_ADDED + " DESC" else MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val list = arrayListOf<MediaFileEntity>()
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            val durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val type = cursor.getString(typeColumn)
                val contentUri = ContentUris.withAppendedId(collectionUri, id)
                val size = cursor.getLong(sizeColumn)
                // MediaStore reports DURATION in milliseconds; the value is kept in the entity's
                // timestamp field.
                val duration = cursor.getLong(durationColumn)

                val data = MediaFileEntity(contentUri, name, type, size)
                data.timestamp = duration
                // TYPE_ALBUM marks audio entries, which the adapter shows with fixed icons instead
                // of a thumbnail.
                data.mediaType =
                    if (isVideo) MediaFileAdapter.TYPE_VIDEO else MediaFileAdapter.TYPE_ALBUM
                list += data
            }
            cursor.close()
            list
        } ?: throw IOException()
    }
}
