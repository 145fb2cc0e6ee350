/*
 * Click handler that asks MainActivity to request READ_MEDIA_AUDIO, handing it an
 * AudioPermissionRunnable built with the activity and code 1.
 */
package app.ui.callbacks

import android.view.View
import app.tasks.AudioPermissionRunnable
import com.pellavik.screen.lite.ui.MainActivity

class AudioPermissionListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        MainActivity.requestStoragePermission(
            activity,
            AudioPermissionRunnable(activity, 1),
            "android.permission.READ_MEDIA_AUDIO"
        )
    }
}
