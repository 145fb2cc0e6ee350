package app.ui.web

import app.cast.state.DeviceState
import com.pellavik.screen.lite.ui.web.PdWebEntranceActivity

/**
 * The selected state comes from DeviceState.isCasting, not from the passed value.
 */
class UpdateSelectedStateAction(private val activity: PdWebEntranceActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val connected = value as Boolean?
        activity.binding.imageTwo.setSelected(DeviceState.isCasting)
    }

}
