/*
 * Pairs a load status with the list of media file entities it describes.
 */
package app.media.model

import com.pellavik.screen.lite.model.MediaFileEntity
import java.util.ArrayList

data class MediaResult(val status: MediaStatus, val mediaList: ArrayList<MediaFileEntity>)
