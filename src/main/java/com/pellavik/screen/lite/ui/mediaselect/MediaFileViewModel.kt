package com.pellavik.screen.lite.ui.mediaselect

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.adapter.LoadImagesCoroutine
import app.media.adapter.LoadMediaCoroutine
import app.media.model.MediaResult
import app.media.model.MediaStatus
import com.pellavik.screen.lite.model.MediaFileEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Loads the media list of the media screen off the main thread and posts it as a MediaResult.
 */
class MediaFileViewModel : ViewModel() {
    val mediaResult = MutableLiveData<MediaResult>()
    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later loads still run. IO
     * suits media-store queries.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Images when isImage is true, otherwise videos. */
    fun loadMedia(context: Context, isImage: Boolean) {
        // The application context, so a running loader never holds on to the activity.
        val appContext = context.applicationContext
        load(if (isImage) LoadImagesCoroutine(this, appContext) else LoadMediaCoroutine(appContext, this, true))
    }

    /** Audio files. */
    fun loadMediaAudio(context: Context) {
        load(LoadMediaCoroutine(context.applicationContext, this, false))
    }

    private fun load(loader: suspend (CoroutineScope) -> ArrayList<MediaFileEntity>) {
        // Set with value, not postValue, so this must be called on the main thread; observers see
        // Loading at once.
        mediaResult.value = MediaResult(MediaStatus.Loading, arrayListOf())
        scope.launch {
            // The loaders throw when the media store gives no cursor or lacks a column.
            val result = try {
                MediaResult(MediaStatus.Success, loader(this))
            } catch (e: Exception) {
                MediaResult(MediaStatus.Failure, arrayListOf())
            }
            // postValue, since this runs on an IO thread.
            mediaResult.postValue(result)
        }
    }

    override fun onCleared() {
        // Cancels loads still running when the screen's view model goes away.
        scope.cancel()
    }
}
