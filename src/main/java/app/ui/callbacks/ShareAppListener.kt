/*
 * Click handler that shares the app's Play Store link as plain text through a system chooser.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.pellavik.screen.lite.ui.MainActivity
import com.pellavik.screen.lite.R

class ShareAppListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.pellavik.screen.lite"
            )
            // The text/plain type lets the chooser list any app that accepts shared plain text.
            type = "text/plain"
        }

        // The chooser title is "Share " followed by the app_name string resource.
        activity.startActivity(
            Intent.createChooser(
                shareIntent,
                "Share ${activity.getString(R.string.app_name)}"
            )
        )
    }
}
