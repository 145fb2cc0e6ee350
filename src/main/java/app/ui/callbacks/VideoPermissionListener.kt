/*
 * Click handler that asks MainActivity to request READ_MEDIA_VIDEO, handing it a
 * VideoListOrStartupRunnable built with the activity and code 6.
 */
package app.ui.callbacks

import android.view.View
import androidx.appcompat.widget.VideoListOrStartupRunnable
import com.pellavik.screen.lite.ui.MainActivity

class VideoPermissionListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        MainActivity.requestStoragePermission(
            activity,
            VideoListOrStartupRunnable(activity, 6),
            "android.permission.READ_MEDIA_VIDEO"
        )
    }
}
