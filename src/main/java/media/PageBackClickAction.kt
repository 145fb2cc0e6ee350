package media

import android.view.View
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity

/** The back button of the media screen closes it. */
class PageBackClickAction(private val activity: PdMediaSelectActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Finishes the activity, returning to the screen below it on the back stack.
        activity.finish()
    }
}
