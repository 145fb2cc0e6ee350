/*
 * Boolean callback that ignores its argument and makes the activity refresh its toggle states.
 */
package app.ui.callbacks

import com.pellavik.screen.lite.ui.MainActivity

class ReloadMediaListener(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        activity.refreshToggleStates()
    }
}
