/*
 * On any Boolean change, asks the activity to update its permission state and ignores the value.
 */
package screen.select.ui

import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity

class ToggleHandler(private val activity: PdTvScreenSelectActivity) : Function1<Boolean, Unit> {
	override fun invoke(value: Boolean) {
		activity.updatePermissionState()
	}
}
