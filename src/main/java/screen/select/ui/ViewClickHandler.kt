/*
 * On a click from any view, asks the activity to refresh its scan state.
 */
package screen.select.ui

import android.view.View

import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity

class ViewClickHandler(private val activity: PdTvScreenSelectActivity) : Function1<View, Unit> {
	override fun invoke(it: View) {
		activity.refreshScanState()
	}
}
