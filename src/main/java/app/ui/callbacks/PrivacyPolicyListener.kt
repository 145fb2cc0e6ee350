/*
 * Click handler that opens the privacy policy page with ACTION_VIEW, falling back to a toast when
 * no browser can be launched.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.util.showToast
import com.pellavik.screen.lite.ui.MainActivity

class PrivacyPolicyListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("http://www.developer.example/privacypolicy.html")
        }
        // startActivity throws when no app handles the view intent; catching any exception keeps
        // the click from crashing the activity.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.showToast("Open browser client failed")
        }
    }
}
