/*
 * Click handler that passes an OpenHowToRunnable and the key inn_m_to_help to the activity's
 * showAdOrRun.
 */
package app.ui.callbacks

import android.view.View
import androidx.activity.OpenHowToRunnable
import com.pellavik.screen.lite.ui.MainActivity

class HelpNavigationListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.showAdOrRun(OpenHowToRunnable(activity, 6), "inn_m_to_help")
    }
}
