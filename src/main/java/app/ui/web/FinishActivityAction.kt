/*
 * Click handler that finishes the given web entrance activity, whatever view was tapped.
 */
package app.ui.web

import android.view.View
import com.pellavik.screen.lite.ui.web.PdWebEntranceActivity

class FinishActivityAction(private val activity: PdWebEntranceActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.finish()
    }
}
