package app.cast.listeners

import android.view.View
import com.pellavik.screen.lite.ui.web.PdWebBrowserActivity

/**
 * Posted by the browser's progress once a page is loaded: hides the progress bar.
 */
class MirrorExitListener(private val activity: PdWebBrowserActivity, private val kind: Int) : Runnable {
    /**
     * kind is ignored. The call changes a view, so it must run on the main thread.
     */
    override fun run() {
        activity.binding.progressBar.visibility = View.GONE
    }
}
