package app.ui.callbacks

import android.view.View
import androidx.appcompat.widget.h1_2
import com.pellavik.screen.lite.ui.MainActivity

/**
 * READ_MEDIA_IMAGES exists only from Android 13 (API 33) onward.
 */
class ImagePermissionListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        MainActivity.requestStoragePermission(
            activity,
            h1_2(activity, 4),
            "android.permission.READ_MEDIA_IMAGES"
        )
    }
}
