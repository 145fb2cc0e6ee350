/*
 * Ignores the Boolean it receives and marks the cast icon as selected whenever DeviceState reports
 * casting.
 */
package screen.select.ui

import com.pellavik.screen.lite.ui.tvselect.PdTvScreenSelectActivity

import app.cast.state.DeviceState

class SelectedStateHandler(private val activity: PdTvScreenSelectActivity) : Function1<Boolean, Unit> {
	override fun invoke(value: Boolean) {
		activity.binding.iconTvCast.setSelected(DeviceState.isCasting)
	}
}
