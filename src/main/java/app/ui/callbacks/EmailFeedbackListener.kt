/*
 * Click handler that opens an email app chooser with the recipient prefilled, and shows a toast if
 * launching fails.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import app.util.showToast
import com.pellavik.screen.lite.ui.MainActivity

class EmailFeedbackListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            // Using a bare mailto: URI with ACTION_SENDTO leaves only email-capable apps as
            // handlers; the recipient comes from EXTRA_EMAIL.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@developer.example"))
        }
        // Any exception from startActivity becomes a toast instead of escaping the click handler.
        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Choose an Email Client"))
        } catch (e: Exception) {
            activity.showToast("Start Email Client failed")
        }
    }
}
