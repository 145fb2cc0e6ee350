/*
 * Boolean callback that ignores its argument and makes the activity re-read its permission state.
 */
package app.ui.callbacks

import com.pellavik.screen.lite.ui.MainActivity

class RefreshMediaListener(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(z: Boolean) {
        activity.refreshPermissionState()
    }
}
