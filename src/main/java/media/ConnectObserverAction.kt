package media

import app.cast.state.DeviceState
import com.pellavik.screen.lite.ui.mediaselect.PdMediaSelectActivity

/** Keeps the cast icon of the media screen selected while something is casting. */
class ConnectObserverAction(private val activity: PdMediaSelectActivity) : (Boolean) -> Unit {
    override fun invoke(casting: Boolean) {
        // The selection follows the shared DeviceState.isCasting, read each time the observer
        // fires.
        activity.binding.iconTwo.isSelected = DeviceState.isCasting
    }
}
