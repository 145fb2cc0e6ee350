package media

import android.content.Intent
import android.view.View
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity

/** The cast icon of the media screen opens the TV picker. */
class ConnectStateClickAction(private val activity: PdMediaSelectActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // The media screen is not finished, so going back from the picker returns to it.
        activity.startActivity(Intent(activity, PdTvScreenSelectActivity::class.java))
    }
}
