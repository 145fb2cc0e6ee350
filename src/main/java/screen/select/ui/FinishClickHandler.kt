/*
 * Closes the activity by calling finish when the clicked view fires.
 */
package screen.select.ui

import android.view.View

import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity

class FinishClickHandler(private val activity: PdTvScreenSelectActivity) : Function1<View, Unit> {
	override fun invoke(it: View) {
		activity.finish()
	}
}
