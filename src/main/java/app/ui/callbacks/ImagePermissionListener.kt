/*
 * Click handler that asks MainActivity to request READ_MEDIA_IMAGES, handing it an
 * OpenPhotoListRunnable built with the activity and code 4.
 */
package app.ui.callbacks

import android.view.View
import androidx.appcompat.widget.OpenPhotoListRunnable
import com.pellavik.screen.lite.ui.MainActivity

class ImagePermissionListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        MainActivity.requestStoragePermission(
            activity,
            OpenPhotoListRunnable(activity, 4),
            "android.permission.READ_MEDIA_IMAGES"
        )
    }
}
