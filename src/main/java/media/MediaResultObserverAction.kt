package media

import app.media.model.MediaResult
import app.media.model.MediaStatus
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity

/**
 * Fills the media list with a loaded result; an empty or failed load shows the empty text instead.
 */
class MediaResultObserverAction(private val activity: PdMediaSelectActivity) : (MediaResult) -> Unit {
    override fun invoke(result: MediaResult) {
        when (result.status) {
            // Loading leaves the current list as it is.
            MediaStatus.Loading -> return
            MediaStatus.Success -> {
                // The list is replaced, not appended to, and redrawn whole; an empty success also
                // shows the empty text.
                activity.adapter.items.clear()
                activity.adapter.items.addAll(result.mediaList)
                activity.adapter.notifyDataSetChanged()
                if (result.mediaList.isEmpty()) PdMediaSelectActivity.showContent(activity)
            }
            MediaStatus.Failure -> PdMediaSelectActivity.showContent(activity)
        }
    }
}
