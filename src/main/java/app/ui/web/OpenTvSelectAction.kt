/*
 * Click handler that opens the TV screen selection activity from the web entrance activity with an
 * explicit intent; the tapped view is ignored.
 */
package app.ui.web

import android.content.Intent
import android.view.View
import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity
import com.pellavik.screen.lite.ui.web.PdWebEntranceActivity

class OpenTvSelectAction(private val activity: PdWebEntranceActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.startActivity(Intent(activity, PdTvScreenSelectActivity::class.java))
    }
}
